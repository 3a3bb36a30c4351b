/*
 * Configures the shared social-sharing service for Sina Weibo, Tencent Weibo, WeChat and WeChat
 * Moments, fills per-platform content for either a news item or the app, and opens the share
 * panel. Both entry points follow the same order: register the SSO and WeChat handlers, set the
 * content, set the platform list and open the panel, then register a post listener. The service
 * object is static, so every instance configures and opens the same one.
 */
package com.calvivio.lndangzheng.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.calvivio.dangzheng.contant.BaseContant;
import com.calvivio.dangzheng.entity.CommonNews;
import com.calvivio.dangzheng.fjfuan.R;
import com.calvivio.dangzheng.http.HttpHelper;
import com.calvivio.lndangzheng.beian.adapter.USnsPostListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 友盟分享配置类
 *
 */
public class ShareConfig {
	
	public final static String DESCRIPTOR = "com.umeng.share";
	private Activity mActivity;
	/**
	 * Static, so content set by one ShareConfig stays on the service until the next one overwrites
	 * it.
	 */
	private static UMSocialService mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	private CommonNews commonNews;
	private USnsPostListener uSnsPostListener;
	
	public ShareConfig(Activity mActivity, CommonNews shareNews) {
		super();
		this.mActivity = mActivity;
		this.commonNews = shareNews;
	}

	public void shareNews() {
		configPlatforms();
		setShareNewsContent();
		setPlatfom();
		// The listener gets the news item's remote ID; shareApp passes null instead.
		uSnsPostListener = new USnsPostListener(mActivity, mController, commonNews.getRemoteID());
		mController.registerListener(uSnsPostListener);
	}
	
	public void shareApp() {
		configPlatforms();
		setShareAppContent();
		setPlatfom();
		uSnsPostListener = new USnsPostListener(mActivity, mController, null);
		mController.registerListener(uSnsPostListener);
	}
	
	/**
	 * Public, and it also opens the panel, so calling it alone shares whatever content was last
	 * set on the static service.
	 */
	public void setPlatfom(){
		// 设置分享到哪些平台
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, 
				SHARE_MEDIA.SINA,
				SHARE_MEDIA.TENCENT);
		mController.openShare(mActivity, false);
	}

	/**
	 * 配置分享平台参数</br>
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());

		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 添加微信平台
		addWXPlatform();
        // 设置分享平台的展示顺序

		mController.getConfig().setPlatformOrder(SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN);
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		// The app id and secret come from string resources; the same pair backs both the chat
		// handler and the Moments handler, which differs only by setToCircle(true).
		String appId = mActivity.getResources().getString(R.string.wx_appId);
		String appSecret = mActivity.getResources().getString(R.string.wx_appSecret);
		UMWXHandler wxHandler = new UMWXHandler(mActivity, appId, appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
  
	/**
	 *  分享内容资讯
	 */
	 private void setShareNewsContent() {
		String httpStr=BaseContant.appurl;
		String shareTitle = mActivity.getResources().getString(com.olive.tools.R.string.app_name);						// 分享标题
		// Falls back to the app name when the article has no name; only the Moments content uses
		// this text as its title, while the other platforms use the app name.
		String shareContent = TextUtils.isEmpty(commonNews.getArtName()) ? shareTitle : commonNews.getArtName();		// 分享内容
		// For ArtID 123 this is appurl followed by ArtCom.aspx?ArtID=123.
		String shareUrl = httpStr + "ArtCom.aspx" + "?ArtID=" + commonNews.getArtID();                  // 分享之后详情页面的链接地址
		String imgUrl = commonNews.getImgurl(); 																	    //分享所展示的图片地址
		UMImage image;
		// Without an image URL, the launcher icon is shared instead.
		if(TextUtils.isEmpty(imgUrl)){
			 image=new UMImage(mActivity, com.calvivio.dz.R.drawable.ic_launcher) ;  // 分享所展示的图片地址
		}else{
			 image=new UMImage(mActivity, imgUrl);  // 分享所展示的图片地址
		}
		String shareType = commonNews.getKeys();
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setTitle(shareTitle);
		sinaContent.setTargetUrl(shareUrl);

		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setTitle(shareTitle);
		tencent.setTargetUrl(shareUrl);
		
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(shareUrl);

		// 设置支持微信朋友圈的分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(shareContent);
		circleMedia.setTargetUrl(shareUrl);
		
		// Keys M and M1 share the image, with the link appended to the two Weibo texts; V shares a
		// video; any other key leaves every platform with only a title and a target URL.
		if ("M".equals(shareType) || "M1".equals(shareType)) {
			sinaContent.setShareContent(shareContent + " " + shareUrl);
			tencent.setShareContent(shareContent + " " + shareUrl);
			weixinContent.setShareContent(shareContent);
			circleMedia.setShareContent(shareContent);
			sinaContent.setShareMedia(image);
			tencent.setShareMedia(image);
			weixinContent.setShareMedia(image);
			circleMedia.setShareMedia(image);

		} else if ("V".equals(shareType)) {
			sinaContent.setShareContent(shareContent);
			tencent.setShareContent(shareContent);
			weixinContent.setShareContent(shareContent);
			circleMedia.setTargetUrl(shareUrl);
			circleMedia.setShareContent(shareContent);
			
			// The video points at the same detail URL and uses the image as its thumbnail; Moments
			// still gets the plain image.
			UMVideo video = new UMVideo(shareUrl);
			video.setTitle(shareTitle);
			video.setThumb(image);
			sinaContent.setShareMedia(video);
			tencent.setShareMedia(video);
			weixinContent.setShareMedia(video);
			circleMedia.setShareMedia(image);
		
		}
		
		// All four content objects go to the service before setPlatfom opens the panel.
		mController.setShareMedia(sinaContent);
		mController.setShareMedia(tencent);
		mController.setShareMedia(weixinContent);
		mController.setShareMedia(circleMedia);
	}
	
	/**
	 *  分享app
	 */
	 private void setShareAppContent() {
		String shareTitle = mActivity.getResources().getString(R.string.app_share_title);						// 分享标题
		String shareContent = mActivity.getResources().getString(R.string.share_app_introduce);		// 分享内容
		// The link carries the area code as areaid, taken from the DZSettings singleton.
		String shareUrl = HttpHelper.URL_ShareApp + "?areaid=" + DZSettings.getInstance().AREA_CODE;                  // 分享之后详情页面的链接地址
		// Appended with no separator, so the text reads as the introduction directly followed by
		// the URL.
		shareContent += shareUrl;
		// App shares always use the launcher icon.
		UMImage image =new UMImage(mActivity, com.calvivio.dz.R.drawable.ic_launcher) ;  // 分享所展示的图片地址
		
		//给新浪微博添加分享内容
	    SinaShareContent sinaContent = new SinaShareContent();
	    sinaContent.setTitle(shareTitle);
	    sinaContent.setTargetUrl(shareUrl);
	    sinaContent.setShareImage(image);
	    
	    //给腾讯微博添加分享内容
	    TencentWbShareContent tencent = new TencentWbShareContent();
	    tencent.setTitle(shareTitle);
	    tencent.setTargetUrl(shareUrl);
	    tencent.setShareImage(image);
	    
	    //给微信添加分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(shareTitle);
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareImage(image);
		
	    //给朋友圈添加分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(shareTitle);
		circleMedia.setTargetUrl(shareUrl);
		circleMedia.setShareImage(image);
		
		//给新浪微博添加分享文本
		sinaContent.setShareContent(shareContent);
		//腾讯微博
		tencent.setShareContent(shareContent);
		//微信
		weixinContent.setShareContent(shareContent);
		//朋友圈
		circleMedia.setShareContent(shareContent);
		
		mController.setShareMedia(sinaContent);
		mController.setShareMedia(tencent);
		mController.setShareMedia(weixinContent);
		mController.setShareMedia(circleMedia);
	}
}
