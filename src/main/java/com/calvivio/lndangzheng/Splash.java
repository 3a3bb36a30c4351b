/*
 * Splash screen that fades in its layout, registers push tags, sets up analytics and local
 * settings, and then starts DZAppRunOnceInit on a background thread. That runnable gets mHandler,
 * whose handleMessage runs on the main thread. It either opens MainActivity and closes the splash,
 * shows a toast, or offers a no-network dialog. Push registration results come back through
 * gotResult, which retries a failed tag setting until the third failure.
 */
package com.calvivio.lndangzheng;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.olive.component.analytics.AnalyticsAgent;
import com.olive.tools.android.CommonHelper;
import com.calvivio.dangzheng.UIBaseActivity;
import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.dz.R;
import com.calvivio.lndangzheng.beian.app.MainActivity;
import com.calvivio.lndangzheng.beian.thread.DZAppRunOnceInit;
import com.calvivio.lndangzheng.contant.DangZhengContant;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;
import com.calvivio.lndangzheng.utils.GeoUtil;

import java.util.LinkedHashSet;
import java.util.Set;

public class Splash extends UIBaseActivity implements TagAliasCallback {


    Boolean dateok;
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These resources come from com.calvivio.dangzheng.fjfuan.R, while the imported R is
        // com.calvivio.dz.R, so the qualified name is needed.
        setContentView(com.calvivio.dangzheng.fjfuan.R.layout.yx_sp);
        // 加载动画效果
        Animation animation = AnimationUtils.loadAnimation(Splash.this,
                com.calvivio.dangzheng.fjfuan.R.anim.splash_alpha_in);
        // 闪屏页面布局
        layout = (LinearLayout) findViewById(com.calvivio.dangzheng.fjfuan.R.id.layout_splash);
        layout.startAnimation(animation);
        // Tag registration starts before analytics and settings; its result arrives later in
        // gotResult.
        setTag();
        AnalyticsAgent.onInit(mContext);
        AnalyticsAgent.onReport(mContext,
                BehaviorInfoHelper.buildAction("024", "", ""));
        AnalyticsUtils.setEvent(mContext, "024", "", "");
        // 初始化软件
        final Settings set = Settings.getInstance();
        // 加载本地设置
        set.loadSettings();
        // The default display is stored in a static field for other code to read.
        DangZhengContant.display = getWindowManager().getDefaultDisplay();
        dateok = false;
        org.xinhua.analytics.analytics.AnalyticsAgent.setUserId(this, "1");
        org.xinhua.analytics.analytics.AnalyticsAgent.setUserName(this, "admin");
        org.xinhua.analytics.analytics.AnalyticsAgent.setDebugMode(false);
        org.xinhua.analytics.analytics.AnalyticsAgent.startWithAppKey(getApplicationContext());
        org.xinhua.analytics.analytics.AnalyticsAgent.setPageMode(false);
        // 后台执行初始化，结果通过 mHandler 返回
        DZAppRunOnceInit initApp = new DZAppRunOnceInit(this, mHandler);
        // A plain thread not tied to the activity's lifecycle, so its messages can arrive after
        // the user has left the splash.
        new Thread(initApp).start();
        // 测试用的崩溃代码
        try {
            int i=1/0;
        }catch (Exception e){
        }

    }

    @SuppressWarnings("deprecation")
    private void setTag() {
        // Comma-separated tag list; TextUtils.isEmpty treats null as empty, so both go to the
        // failure toast.
        String TagStr = CommonHelper.getMidNotSecret(mContext);
        if (!TextUtils.isEmpty(TagStr)) {
            String[] sArray = TagStr.split(",");
            // LinkedHashSet keeps the order and drops repeats: "a,b,a" becomes [a, b].
            Set<String> tagSet = new LinkedHashSet<String>();
            for (String sTagItme : sArray) {
                // One invalid item stops the whole registration with no toast, and this attempt
                // never reaches gotResult.
                if (!GeoUtil.isValidTagAndAlias(sTagItme)) {
                    return;
                }
                tagSet.add(sTagItme);
            }
            JPushInterface.setAliasAndTags(getApplicationContext(), null,
                    tagSet, this);
        } else {
            Toast.makeText(Splash.this, "设置tag失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        System.out.println("进来了gotresult");
        String logs;
        // Code 0 means success; every other code counts as a failure.
        switch (code) {
            case 0:
                logs = "Set tag and alias success, alias = " + alias + "; tags = "
                        + tags;
                System.out.println(logs);
                break;
            default:
                logs = "Failed with errorCode = " + code + " alias = " + alias
                        + "; tags = " + tags;
                System.out.println(logs);
                // 失败3次后打点，否则重试

                count++;
                // count is only ever increased. The first two failures call setTag again, and the
                // third and every later one records event 999 and shows a toast instead of
                // retrying.
                if (count >= 3) {
                    AnalyticsUtils.setEvent(getApplicationContext(), "999", "",
                            "设置tag失败，稍后请重新登陆尝试");
                    showToast("设置tag失败，稍后请重新登陆尝试");
                } else {
                    setTag();
                }
                break;
        }
    }

    /**
     * Failure counter for gotResult; it lasts as long as this activity instance.
     */
    int count = 0;

    /**
     * 处理消息
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that creates the activity,
        // which is the main thread. So these cases run on the UI thread even when sent from the
        // init thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 根据数据加载成功 继续以后的操作
                case Contant.MSG_DATA_LOAD_SUCCESS:
                    // 跳转到主界面
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                    // finish removes the splash, so Back from MainActivity does not return to it.
                    finish();
                    break;
                case Contant.MSG_SHOWMSG:
                    // msg.obj must be non-null; its toString is the toast text.
                    String str = msg.obj.toString();
                    showToast(str);
                    break;
                case Contant.MSG_NoNetwork:
                    /**
                     * 对话框提醒，告知用户无网络，提供“设置”、“取消”选项
                     */
                    new AlertDialog.Builder(Splash.this)
                            .setTitle(com.calvivio.dangzheng.fjfuan.R.string.title_ConError)
                            .setMessage(com.calvivio.dangzheng.fjfuan.R.string.content_ConError)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Cancel closes the splash without starting the main screen.
                                    finish();
                                }
                            })
                            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    // API 14 and later open the main settings screen; older
                                    // versions target the wireless settings activity by explicit
                                    // component name.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // 判断当前版本的android
                                        intent = new Intent(
                                                android.provider.Settings.ACTION_SETTINGS);
                                    } else {
                                        intent.setClassName(
                                                "com.android.settings",
                                                "com.android.settings.WirelessSettings");
                                    }
                                    // The splash stays open behind settings, and the dialog is
                                    // already dismissed by the button click.
                                    startActivity(intent);
                                }
                            }).create().show();
                    break;
            }
        }
    };

}
