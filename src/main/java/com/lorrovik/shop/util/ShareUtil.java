/*
 * Holds the title, links, text and image for one share and opens the one-key share panel with
 * them. When the user picks a platform, ShareContentCustomizeDemo fills that platform's parameters
 * from the stored fields and records a click statistic. When a share completes,
 * OneKeyShareCallback asks the car detail screen to add share points. The context must therefore
 * be a CarDetailActivity, which is also used as a BaseActivity for its requestManager. The setters
 * change fields that are read at share time, so changes made before a platform is picked take
 * effect.
 */
package com.lorrovik.shop.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.andbase.library.util.AbJsonUtil;
import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.OnekeyShare;
import com.lorrovik.shop.main.cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import com.lorrovik.shop.main.model.BuriedRecordDTO;
import com.lorrovik.shop.main.shopactivity.BaseActivity;
import com.lorrovik.shop.main.shopactivity.CarDetailActivity;
import com.lorrovik.shop.main.utiltwo.BaiduStatisticsUtil;

import java.util.HashMap;

/**
 * 分享公用类
 */
public class ShareUtil {

    private Context context;

    private String title; //分享标题
    private String titleUrl; //分享标题UrL
    private String text;  //分享内容
    private String imagePath; //分享图片Url
    private String url;  //分享Url分享到微信,朋友圈


    public ShareUtil(Context context, String title, String titleurl, String text, String imagePath, String url) {
        this.context = context;
        this.title = title;
        this.titleUrl = titleurl;
        this.text = text;
        this.imagePath = imagePath;
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }


    /**
     * 分享公共部分
     */
    public void showShare() {
        // The SDK is initialised on every showShare call, before the panel is built.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        // Disables single sign-on during authorisation.
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        oks.setCallback(new OneKeyShareCallback());

        oks.show(context);
    }

    /**
     * Only a completed share triggers carShareAddIntegral(). Cancel and error do nothing.
     */
    public class OneKeyShareCallback implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            ((CarDetailActivity) context).carShareAddIntegral();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    }


    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // Each platform gets its own set of fields; a platform other than the five named gets
            // no parameters here but is still counted by the statistic below.
            String name = platform.getName();
            if (SinaWeibo.NAME.equals(name)) {
                // Weibo is given no separate link field here, so the url is appended to the text:
                // text "abc" with url "xyz" is shared as "abcxyz".
                StringBuffer sb = new StringBuffer(text);
                paramsToShare.setText(sb.append(url).toString());
                paramsToShare.setImagePath(imagePath);
            } else if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
                // WeChat and Moments share a web page card, with url as the link that opens on
                // tap.
                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                paramsToShare.setTitle(title);
                paramsToShare.setText(text);
                paramsToShare.setImagePath(imagePath);
                paramsToShare.setUrl(url);

            } else if (QQ.NAME.equals(name)) {
                paramsToShare.setTitle(title);
                paramsToShare.setTitleUrl(titleUrl); //点击跳转的URL
                paramsToShare.setText(text);
                paramsToShare.setImagePath(imagePath);
                // The same imagePath is given both as the local image path and as the image URL.
                paramsToShare.setImageUrl(imagePath);
            } else if (QZone.NAME.equals(name)) {
                paramsToShare.setTitle(title);
                paramsToShare.setTitleUrl(titleUrl); //点击跳转的URL
                paramsToShare.setText(text);
                paramsToShare.setImagePath(imagePath);
                paramsToShare.setImageUrl(imagePath);
                // QZone also names the title as the site and uses url as the site link.
                paramsToShare.setSite(title);
                paramsToShare.setSiteUrl(url);
            }
            //统计点击事件
            String infoStr = AbJsonUtil.toJson(new BuriedRecordDTO(context, "click00008"));
            // The click event is recorded once per onShare call, that is each time a platform is
            // picked, whichever it is.
            BaiduStatisticsUtil.recordEvent(context, "click00008", "车辆详情-分享", ((BaseActivity) context).requestManager, infoStr);
        }
    }
}
