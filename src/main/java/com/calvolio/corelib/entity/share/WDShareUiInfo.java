package com.calvolio.corelib.entity.share;

import java.io.Serializable;

/**
 * Serializable strings for one share view: id, title, URL, type, cover and invitation QR code URL.
 */
public class WDShareUiInfo implements Serializable {
	public String id;
	public String title;
	public String url;
	public String type;
	public String cover;
	public String invitationQrCodeUrl; //邀请访客二维码url
}
