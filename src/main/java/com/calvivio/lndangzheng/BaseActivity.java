/*
 * Base screen with helpers the app's activities share. It sets up headers in three styles:
 * MyHeadView, an ImageView/TextView header, or HandyView. It also shows a progress dialog and
 * short toasts, and gives a list footer whose text and spinner switch between loading and idle.
 * Every finish, from any path, plays the zoomin/zoomout transition through the finish override.
 */
package com.calvivio.lndangzheng;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivio.dangzheng.UIBaseActivity;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.view.HandyView;
import com.calvivio.lndangzheng.ui.MyHeadView;

public class BaseActivity extends UIBaseActivity {

    /**
     * Resolved once, when the class loads.
     */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath();
    public MyHeadView myHeadView;
    protected HandyView handyView;
    public int page_count = 1;
    public TextView textView;
    public ImageView backBtn;
    protected ProgressDialog progress;
    public ImageView rightBtn;

    protected ImageView mImageBack;

    /**
     * Needs a content layout with R.id.my_head_view, set by setContentView before this call.
     */
    public void initHeadView(String title) {
        // 设置头布局
        myHeadView = (MyHeadView) findViewById(R.id.my_head_view);
        myHeadView.setTitle(title);
    }

    protected void showDialog() {

        // Each call builds a new dialog and overwrites progress, so an earlier dialog is no longer
        // referenced here.
        progress = new ProgressDialog(this, R.style.dialog);
        progress.show();
        progress.setIndeterminate(false);
        // Called after show, because show runs the dialog's onCreate, which installs
        // ProgressDialog's own content; setting the layout afterwards replaces it.
        progress.setContentView(R.layout.progressbar_layout);
    }

    public void initHeadView2(String title) {
        textView = (TextView) findViewById(R.id.tv_head_title);
        textView.setText(title);
        backBtn = (ImageView) findViewById(R.id.iv_head_left);
        backBtn.setImageResource(R.drawable.ic_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isDie flag in the isDie preferences file decides whether the splash screen
                // starts again before this screen closes; a missing flag counts as false.
                SharedPreferences perf = getSharedPreferences("isDie",
                        MODE_PRIVATE);
                boolean isDie = perf.getBoolean("isDie", false);
                if(isDie){
                    // isDie 标记为真时重新打开闪屏页
                    Intent i = new Intent(BaseActivity.this, Splash.class);
                    startActivity(i);
                }
                // This finish is the override below, which already plays the same transition.
                finish();
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });
        // Only looked up here; callers set its image and listener.
        rightBtn = (ImageView) findViewById(R.id.iv_head_right);

    }


    /**
     * Overrides every finish so each screen closes with the zoom transition.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }


    public void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View getFootView() {
        // Inflated without a parent, so each call makes a new footer view.
        return LayoutInflater.from(this).inflate(R.layout.listview_footview, null);
    }

    @Override
    public void changeFootViewState(View footView, boolean isloading) {
        TextView tipsTextview = (TextView) footView.findViewById(R.id.tv_footview_tip);
        ProgressBar progressBar = (ProgressBar) footView.findViewById(R.id.probar_footview);
        // True shows the spinner with a loading tip; false hides it with GONE and asks for a tap
        // to load more.
        if (isloading) {
            tipsTextview.setText("加载中...");
            progressBar.setVisibility(View.VISIBLE);
        } else {
            tipsTextview.setText("点击加载更多");
            progressBar.setVisibility(View.GONE);

        }

    }


    // 头布局的处理
    public void initHandyView(String title) {
        handyView = (HandyView) findViewById(R.id.hv_handyview);
        handyView.setMiddleViewText(title);

    }
     public HandyView getHandyView() {
		 // Looks the view up again on every call and stores it in handyView, so it works even if
		 // initHandyView was never called.
		 handyView = (HandyView) findViewById(R.id.hv_handyview);
         return handyView;
     }
}
