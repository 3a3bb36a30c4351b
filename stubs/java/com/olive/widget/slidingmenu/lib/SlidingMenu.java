// Small working stand-in for the vendor widget pack (com.olive.widget.slidingmenu.lib): a frame that
// holds the content ("above") and a menu ("behind"). Showing the menu lays it over the left part of
// the content, leaving the behind offset of the content visible under a dimming fade; a tap there
// hides the menu. No drag physics: a swipe from the left edge opens the menu at once.
package com.olive.widget.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout mAbove;
	private final View mFade;
	private final FrameLayout mBehind;

	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private float mFadeDegree;
	private boolean mFadeEnabled;
	private boolean mMenuShowing;

	private final int mTouchMargin;
	private final int mTouchSlop;
	private float mEdgeDownX = -1;
	private float mEdgeDownY;

	public SlidingMenu(Context context) {
		super(context);
		mTouchMargin = (int) (48 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		mAbove = new FrameLayout(context);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mFade = new View(context);
		mFade.setVisibility(View.GONE);
		mFade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		addView(mFade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mBehind = new FrameLayout(context);
		mBehind.setVisibility(View.GONE);
		mBehind.setClickable(true);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		updateFade();
	}

	/** Puts view in the content ("above") place, replacing the previous content. */
	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts view in the menu ("behind") place, replacing the previous menu. */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Only LEFT exists: the menu sits at the left edge. */
	public void setMode(int mode) {
		mMode = mode;
		updateBehindLayout();
	}

	/** TOUCHMODE_MARGIN: a swipe that starts near the left edge of the content opens the menu. */
	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/** The width of content left visible beside the open menu, from a dimension resource. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		updateBehindLayout();
	}

	/** How dark (0..1) the visible content gets while the menu shows. */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		updateFade();
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
		updateFade();
	}

	public void showMenu() {
		mMenuShowing = true;
		mFade.setVisibility(View.VISIBLE);
		mBehind.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		mMenuShowing = false;
		mFade.setVisibility(View.GONE);
		mBehind.setVisibility(View.GONE);
	}

	/** There is only the LEFT menu, so there is no secondary menu to show. */
	public void showSecondaryMenu(boolean animate) {
	}

	/** True while the menu shows, false while only the content shows. */
	@Override
	public boolean isShown() {
		// Unlike Android's View.isShown, which is true when this view and all its ancestors are
		// visible, this override returns only the menu flag, so it is false whenever just the
		// content shows, even on screen.
		return mMenuShowing;
	}

	/** Called when an edge swipe asks for the menu. */
	protected void openByEdgeSwipe() {
		showMenu();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMenuShowing || mTouchModeAbove != TOUCHMODE_MARGIN) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mEdgeDownX = ev.getX() <= mTouchMargin ? ev.getX() : -1;
			mEdgeDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mEdgeDownX >= 0) {
				float dx = ev.getX() - mEdgeDownX;
				if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mEdgeDownY)) {
					mEdgeDownX = -1;
					openByEdgeSwipe();
					return true;
				}
			}
			break;
		default:
			mEdgeDownX = -1;
			break;
		}
		return false;
	}

	private void updateBehindLayout() {
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		lp.gravity = mMode == LEFT ? Gravity.LEFT : Gravity.RIGHT;
		lp.leftMargin = mMode == LEFT ? 0 : mBehindOffset;
		lp.rightMargin = mMode == LEFT ? mBehindOffset : 0;
		mBehind.setLayoutParams(lp);
	}

	private void updateFade() {
		int alpha = mFadeEnabled ? Math.round(255 * Math.max(0f, Math.min(1f, mFadeDegree))) : 0;
		mFade.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
	}
}
