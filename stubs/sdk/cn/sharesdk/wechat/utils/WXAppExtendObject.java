// Stand-in for ShareSDK's WXAppExtendObject (app-extend media with its extra info).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
