package com.calvolio.corelib.entity.share;

import java.io.Serializable;
import java.util.List;

/**
 * 微信小程序 分享消息bean
 */

public class WDShareMsgInfo implements Serializable {

	public String resourceId; //资源Id
	public String cover;//封面
	public String title;
	public String desc;
	public String type; //需要区分业务类型 W_V 视频 W_P 随手拍
	public List<String> avatars; // 头像数组
	public String content; //随手拍内容
	/**
	 * The comment count is a String; parse it before comparing or adding.
	 */
	public String count; // 评论数
	public String tribeId;  // 部落Id 用于打开部落使用
	public String period; // 期 用于过滤二级标题 比如智库
	public String timeStr; // 时间 用于过滤二级标题 比如智库

	/**
	 * Stays null unless set.
	 */
	public WDShareMsgExtraInfo extra;

}
