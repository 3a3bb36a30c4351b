// Small working stand-in for the vendor widget pack (com.olive.widget.slidingmenu.app): a support-v4
// FragmentActivity whose window holds a SlidingMenu, with the activity's content above and the
// menu layout behind.
package com.olive.widget.slidingmenu.app;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.olive.widget.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu mSlidingMenu;
	private boolean mMenuInWindow;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this) {
				@Override
				protected void openByEdgeSwipe() {
					SlidingFragmentActivity.this.showMenu();
				}
			};
		}
		return mSlidingMenu;
	}

	/** The layout goes in the content place of the sliding menu, so findViewById still finds it. */
	@Override
	public void setContentView(int layoutResID) {
		getSlidingMenu().setContent(getLayoutInflater().inflate(layoutResID, null));
		putMenuInWindow();
	}

	/** Sets the menu ("behind") layout. */
	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
		putMenuInWindow();
	}

	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	/** Opens the menu when the content shows, and closes it when the menu shows. */
	public void toggle() {
		if (getSlidingMenu().isShown()) {
			getSlidingMenu().showContent();
		} else {
			showMenu();
		}
	}

	private void putMenuInWindow() {
		if (!mMenuInWindow) {
			mMenuInWindow = true;
			super.setContentView(getSlidingMenu(), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
