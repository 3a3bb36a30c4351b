/*
 * Hosts the main screen: a left sliding menu whose selections arrive through the two onCallBack
 * overloads, each of which builds an argument Bundle from a column's typeid, id, name and isLun
 * value and swaps the matching FragmentFactory fragment into the main frame. Column rows are read
 * from BAContentProvider's column URI, and for typeid "0201" the selected column's children are
 * also loaded into the TITLE, typeids and bundles arrays. selectColumnId remembers the last column
 * shown, so picking the same one again only toggles the menu. On creation a version check runs on
 * a background thread and reports to mListHandler, which starts an UpdateManager.
 */
package com.calvivio.lndangzheng.beian.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.olive.component.analytics.AnalyticsAgent;
import com.olive.tools.android.CommonHelper;
import com.olive.tools.android.SharePreferenceHelper;
import com.olive.widget.slidingmenu.app.SlidingFragmentActivity;
import com.olive.widget.slidingmenu.lib.SlidingMenu;
import com.calvivio.dangzheng.Fragment.FragmentFactory;
import com.calvivio.lndangzheng.beian.thread.Format0232DataRunnbale;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.dz.R;
import com.calvivio.lndangzheng.beian.dao.BAContentProvider;
import com.calvivio.lndangzheng.beian.fragment.MainLeftFragment;
import com.calvivio.lndangzheng.beian.fragment.ViewPagerStyleFragment;
import com.calvivio.lndangzheng.beian.thread.CheckVersionRunnbale;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.utils.UpdateManager;

import java.util.Map;

public class MainActivity extends SlidingFragmentActivity implements
		MainLeftFragment.CallBack, View.OnClickListener {
	SlidingMenu sm;

	private FragmentManager fragmentManager;
	Context mContext;

	CheckVersionRunnbale check;
	Format0232DataRunnbale mNewsListRunnable;
	private HandyView handyView;
	ViewPagerStyleFragment viewPagerStyleFragment;

	private String[] TITLE;
	private Bundle[] bundles;
	private String[] typeids;
	private UpdateManager mUpdateManager;
	private PopupWindow mPopupWindow;
	EditText et_changename;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		mContext = this;
		initSlidingMenu();
		initView();

		String versionCode = String.valueOf(CommonHelper.getPackageInfo(this).versionCode);
		// Any earlier check runnable is stopped before the field is replaced, so at most one check
		// keeps running from here.
		if (check != null) {
			check.stop();
		}
		// The runnable posts its result to mListHandler; only message 1, carrying a map with "url"
		// and "desc", leads to the update flow.
		check = new CheckVersionRunnbale(mListHandler, this, CommonHelper.getMidNotSecret(this), versionCode);
		new Thread(check).start() ;
 	}

	/**
	 * The menu opens from the left and is dragged open only from the screen margin, dims the
	 * content with fade 0.35, and hosts MainLeftFragment, whose selections return through the
	 * CallBack methods.
	 */
	private void initSlidingMenu() {
		sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		sm.setBehindOffsetRes(com.calvivio.dangzheng.fjfuan.R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setFadeEnabled(true);
		setBehindContentView(com.calvivio.dangzheng.fjfuan.R.layout.left_content);
		getSupportFragmentManager().beginTransaction()
				.replace(com.calvivio.dangzheng.fjfuan.R.id.left_content_id, new MainLeftFragment())
				.commit();
		
	}

	private void initView() {
		handyView = (HandyView) findViewById(com.calvivio.dangzheng.fjfuan.R.id.hv_handyview);
		fragmentManager = getSupportFragmentManager();

		// Top-level columns (parentId 0); the cursor stays open in the field until onDestroy
		// closes it.
		mCursor = mContext.getContentResolver().query(BAContentProvider.COLUMN_URI, null, "parentId = ? ", new String[] { "0" }, null);

		// Stores -1 as left_position in the "beian" preferences before the first selection is
		// made.
		SharePreferenceHelper.setSharepreferenceInt(this, "beian", "left_position", -1);
		// selectColumnId is still "", so TextUtils.isEmpty passes and the "0232" branch always
		// builds the first fragment, even though columnId here is empty.
		onCallBack("0232", "", "智慧福安首页", 0);
		handyView.setLeftViewOnClickListener(this);
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.calvivio.dangzheng.fjfuan.R.id.tv_head_left: // 头部最左边菜单按键
			showMenu();
			break;
		case com.calvivio.dangzheng.fjfuan.R.id.iv_head_right: // 右边头部头像信息
			sm.showSecondaryMenu(true);
			break;
		}
	}

	/**
	 * Each time the menu opens, the soft keyboard is hidden and a "mainleft_itemselect" broadcast
	 * is sent; peekDecorView returns null before the window has a decor, which skips the keyboard
	 * step.
	 */
	@Override
	public void showMenu() {
		super.showMenu();
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		
		Intent intent = new Intent();
		intent.setAction("mainleft_itemselect");
		sendBroadcast(intent);
	}



	public void showToastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();	
	}

	Cursor mCursor = null;

	/**
	 * Replaces whatever fragment currently fills framelayout_main; commit is asynchronous, so the
	 * swap happens on a later pass of the main thread.
	 */
	public void replaceFragment(Fragment fragment) {
		fragmentManager.beginTransaction()
				.replace(com.calvivio.dangzheng.fjfuan.R.id.framelayout_main, fragment).commit();
	}

	long firstTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// When a popup exists, any key closes it and saves the trimmed edit text as "name" in the
		// private "userinfo" preferences before the key is handled.
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
			String newName = et_changename.getText().toString().trim();
			SharedPreferences sp = getSharedPreferences("userinfo", MODE_PRIVATE);
			sp.edit().putString("name", newName).commit();
		}
		// Applies to the back key; other keys go straight to super. A second press within 3000 ms
		// goes to super; a later one resets the state. Example: a press at 10000 then one at 12500
		// is 2500 apart and goes to super. A second press at 14000 instead resets, and the next
		// press shows the toast again.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		long secondTime = System.currentTimeMillis();
		//判断第二次点击时间是否在退出时间范围内
		  if (firstTime == 0) {
			  showToastShort("再按一次退出!");
				firstTime = secondTime;
			}else if (secondTime - firstTime < 3 * 1000) {
				flag = super.onKeyDown(keyCode, event);
			}else {
				//超出退出时间范围
				firstTime = 0;
			}
		 
		return flag;
	}

 
	@Override
	public void onCallBack(Cursor tcursor) {
		if (sm.isShown()) {
			this.toggle();
		}

		String typeid = tcursor.getString(tcursor.getColumnIndex("typeid"));
		String columnId = tcursor.getString(tcursor.getColumnIndex("columnId"));
		String RemoteID = tcursor.getString(tcursor.getColumnIndex("remoteid"));
		String columnName = tcursor.getString(tcursor.getColumnIndex("columnName"));
		int isLun = tcursor.getInt(tcursor.getColumnIndex("isLun"));
		String dataurl = tcursor.getString(tcursor.getColumnIndex("dataurl"));
		handyView.setRightVisibility(View.GONE);

		// Same rule as the string overload: a new or first column rebuilds the screen, while the
		// current column only toggles the menu.
		if(TextUtils.isEmpty(selectColumnId) || !selectColumnId.equals(columnId)){
			selectColumnId = columnId;
			handyView.setMiddleViewText(columnName);
			Bundle bundle = new Bundle();
			bundle.putString("typeid", typeid);
			bundle.putString("menuId", columnId);
			bundle.putString("columnname", columnName);
			bundle.putInt("isLun", isLun);
			// Unlike the string overload, this path passes the row's dataurl to the fragment and
			// has no special "0232" case.
			bundle.putString("url", dataurl);
			if ("0201".equals(typeid)) {
				// Child columns of the selection; this local cursor shadows the mCursor field and
				// is closed right after the loop.
				Cursor mCursor = mContext.getContentResolver().query(BAContentProvider.COLUMN_URI, null, "parentId = ?", new String[] { columnId }, null);
				// The three arrays are sized by the child count and filled in cursor order with
				// index i, so TITLE[i], typeids[i] and bundles[i] describe the same child.
				TITLE = new String[mCursor.getCount()];
				typeids = new String[mCursor.getCount()];
				bundles = new Bundle[mCursor.getCount()];
  
				if (mCursor != null && mCursor.moveToFirst()) {
					int i = 0;
					while (!mCursor.isAfterLast()) {
						Bundle b = new Bundle();
						TITLE[i] = mCursor.getString(mCursor.getColumnIndex("columnName"));
						typeids[i] = mCursor.getString(mCursor.getColumnIndex("typeid"));
						// Each child bundle gets typeid "0101" whatever the child row holds; the
						// real value is kept only in typeids[i].
						b.putString("typeid", "0101");
						b.putInt("isLun", mCursor.getInt(mCursor.getColumnIndex("isLun")));
						// columnId is read as an int and turned back into text, e.g. 15 becomes
						// "15".
						b.putString("menuId", mCursor.getInt(mCursor.getColumnIndex("columnId")) + "");
						b.putString("columnname", TITLE[i]);
						bundles[i] = b;
						System.out.println("TITLE[i]>>" + TITLE[i] + ", typeids[i]" + typeids[i]);
						mCursor.moveToNext();
						i++;
					}
				}
				mCursor.close();
				// The fragment receives the parent's bundle; the child arrays stay in the
				// activity's fields.
				replaceFragment(FragmentFactory.getInstance().createFragment(this, typeid, bundle));
				// In this overload the analytics event is sent only for "0201", and with the row's
				// remoteid rather than its columnId.
				AnalyticsUtils.setEvent(mContext, "001", RemoteID, "");
			} else if ("0228".equals(typeid)) {
				Intent mintent = new Intent();
				mintent.setClass(this, ArticleSearchFragmentActivity.class);
				startActivity(mintent);
			} else if ("0129".equals(typeid)) {
					// Overrides the url and asks the factory for type "98" rather than the row's
					// own typeid.
					bundle.putString("url", "http://xhpfm.mobile.zhongguowangshi.com:8091/app/index.html?from=singlemessage&isappinstalled=0");
					replaceFragment(FragmentFactory.getInstance().createFragment(mContext, "98", bundle));          
			} else {
				replaceFragment(FragmentFactory.getInstance().createFragment(mContext, typeid, bundle));
			}
		}else{
			 
			// Reselecting the current column just opens or closes the menu.
			toggle();
		}
		    
	}
   
    /**
     * Both analytics agents get resume here and pause in onPause, so their sessions start and end
     * together.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	  	AnalyticsAgent.onResume(this);
        	org.xinhua.analytics.analytics.AnalyticsAgent.onResume(this);

    }
    @Override
    protected void onPause() {
    	super.onPause();
    	  	AnalyticsAgent.onPause(this);
        	org.xinhua.analytics.analytics.AnalyticsAgent.onPause(this);

    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Closes the top-level column cursor opened in initView.
    	mCursor.close();
    }
	/**
	 * Created on the thread that builds the activity, so messages from the version-check thread
	 * are handled on the main thread.
	 */
	protected Handler mListHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Map<String, Object> map = (Map<String, Object>) msg.obj;
				// Both "url" and "desc" must be present in the map, since toString is called on
				// each value.
				mUpdateManager = new UpdateManager(MainActivity.this, map.get("url").toString(), map.get("desc").toString());
				mUpdateManager.checkUpdateInfo();
				break;
			}
		}
	};
	/**
	 * Starts empty, so the first selection always counts as new.
	 */
	private String selectColumnId = "";

	@Override
	public void onCallBack(String typeid, String columnId, String columnName, int isLun) {
		if(TextUtils.isEmpty(selectColumnId) || !selectColumnId.equals(columnId)){
			selectColumnId = columnId;
			// The menu is closed only when the column changes; otherwise the else branch toggles
			// it.
			if (sm.isShown()) {
				this.toggle();
			}
			handyView.setRightVisibility(View.GONE);
			Bundle bundle = new Bundle();
			bundle.putString("typeid", typeid);
			bundle.putString("menuId", columnId);
			bundle.putString("columnname", columnName);
			bundle.putInt("isLun", isLun);
			if ("0201".equals(typeid)) {
				handyView.setRightVisibility(View.GONE);
				Cursor mCursor = mContext.getContentResolver().query(BAContentProvider.COLUMN_URI, null, "parentId = ?", new String[] { columnId }, null);
				TITLE = new String[mCursor.getCount()];
				typeids = new String[mCursor.getCount()];
				bundles = new Bundle[mCursor.getCount()];
				if (mCursor != null && mCursor.moveToFirst()) {
					int i = 0;
					while (!mCursor.isAfterLast()) {
						
						Bundle b = new Bundle();
						TITLE[i] = mCursor.getString(mCursor.getColumnIndex("columnName"));
						typeids[i] = mCursor.getString(mCursor.getColumnIndex("typeid"));
						b.putString("typeid", "0101");
						b.putInt("isLun", mCursor.getInt(mCursor.getColumnIndex("isLun")));
						b.putString("menuId", mCursor.getInt(mCursor.getColumnIndex("columnId")) + "");
						b.putString("columnname", TITLE[i]);
						bundles[i] = b;
						System.out.println("TITLE[i]>>" + TITLE[i] + ", typeids[i]" + typeids[i]);
						mCursor.moveToNext();
						i++;

					}
				}
				mCursor.close();
				handyView.setMiddleViewText(columnName);
				replaceFragment(FragmentFactory.getInstance().createFragment(this, typeid, bundle));
			} else if ("0228".equals(typeid)) {
				handyView.setRightVisibility(View.GONE);
				Intent mintent = new Intent();
				mintent.setClass(this, ArticleSearchFragmentActivity.class);
				startActivity(mintent);
			} else if ("0232".equals(typeid)) {
				// 首页
				Cursor mCursor = mContext.getContentResolver().query(BAContentProvider.COLUMN_URI, null, "typeid = ?", new String[] { "0232" }, null);
				Bundle b = new Bundle();
				if (mCursor != null && mCursor.moveToFirst()) {
					b.putString("typeid", "0232");
					b.putInt("isLun", mCursor.getInt(mCursor.getColumnIndex("isLun")));
					b.putString("menuId", mCursor.getInt(mCursor.getColumnIndex("columnId")) + "");
					b.putString("columnname", mCursor.getString(mCursor.getColumnIndex("columnName")));
				}
				if (mCursor != null)
					mCursor.close();
				// The title comes from the columnName argument, not from the row that was looked
				// up.
				handyView.setMiddleViewText(columnName);
				replaceFragment(FragmentFactory.getInstance().createFragment(this, typeid, b));
				System.out.println("typeid>>" + typeid + ",columnId>>" + columnId + ",columnName>>" + columnName + ",int isLun>>" + isLun);
			} else if ("0129".equals(typeid)) {
				handyView.setRightVisibility(View.GONE);
				handyView.setMiddleViewText("新华社发布客户端");
				bundle.putString("url", "http://xhpfm.mobile.zhongguowangshi.com:8091/app/index.html?from=singlemessage&isappinstalled=0");
				replaceFragment(FragmentFactory.getInstance().createFragment(mContext, "98", bundle));       
			} else {
				handyView.setRightVisibility(View.GONE);
				handyView.setMiddleViewText(columnName);
				replaceFragment(FragmentFactory.getInstance().createFragment(mContext, typeid, bundle));
			} 
			// Sent for every branch with the column id, including the search activity launch.
			AnalyticsUtils.setEvent(mContext, "001", columnId, "");
		}else{
			toggle();
		}
	}
	 
}
