/*
 * Article detail page with video: getTemplateHtml picks articlewithvideopage.html from assets for
 * area code 350323 and newspage.html otherwise. bindData records analytics event "004" with the
 * row's remoteid and, when show1 is set, gives the cursor to javaScript1 and loads the template
 * into mDetail1.
 */
package com.calvivio.lndangzheng.beian.fragment;

import android.database.Cursor;

import com.olive.commonframework.util.ActivityManager;
import com.olive.tools.FileUtility;
import com.calvivio.dangzheng.uitls.Settings;
import com.calvivio.lndangzheng.utils.AnalyticsUtils;

import java.io.InputStream;

/**
 * 带视频新闻详情Fragment
 * 
 */
public class VideoArtcleFragment extends ArtcleCommitFragment {

    @Override
    public void getTemplateHtml() {
        // 地区 350323 使用带视频的新闻模板
        if (Settings.getInstance().AREA_CODE.equals("350323")) {
            InputStream in = FileUtility
                    .getAssetsFileStream(ActivityManager.getInstance()
                            .getApplicationContext(),
                            "articlewithvideopage.html");
            html = FileUtility.readStringfromFile(in, "utf-8");
        } else {

            InputStream in = FileUtility
                    .getAssetsFileStream(ActivityManager.getInstance()
                            .getApplicationContext(), "newspage.html");
            html = FileUtility.readStringfromFile(in, "utf-8");
        }
    }

    @Override
    protected void bindData(Cursor cursor) {
        cursor.getString(cursor.getColumnIndex("resId"));
        String RemoteID = cursor.getString(cursor
                .getColumnIndex("remoteid"));
        AnalyticsUtils.setEvent(getActivity(), "004", RemoteID, "");

        // The HTML is loaded as it is; the article data comes from the cursor held by javaScript1.
        if (show1) {
            // 需加载的新闻内容
            javaScript1.setCursor(cursor);

            mDetail1.loadDataWithBaseURL(null, html, "text/html", "utf-8",
                    null);
        }
    }

}
