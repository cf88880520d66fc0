package com.calvolio.corelib.entity.my;

/**
 * Request to create one agenda within conferenceId. Every switch below is an int rather than a
 * boolean, so send exactly 0 or 1.
 */
public class MeetAgendaCreatReq {
    public int userId;//标识 int，用户id
    public int conferenceId;//标识 int，会议id
    public String title;//标识 String，标题
    /**
     * The opening window and the interval window are separate pairs of long times.
     */
    public long openingStart;//标识 long，开场开始
    public long openingDeadline;//标识 long，开场结束
    public long intervalStart;//标识 long，休息开始
    public long intervalDeadline;//标识 long，休息结束
    public String language;//标识 String，语言
    public String participatorBody;//标识 String，参与者列表
    public int emceeUserId;//标识 int，主持人
    public int mode;//标识 int，该参数为0 代表普通会议，为1代表多分支会议（最多10个）
    public int subtion;//标识 int，是否开启听译功能（0为没有，1 为开启）
    public int broadcastScene;//标识 int，是否开启现场广播 （0为没有，1 为开启）
    public int discuss;//标识 int，是否开启讨论 （0为没有，1 为开启）
    public int playback;//标识 int，是否开启直播回放 （0为没有，1 为开启）
    public int broadcastLive;//标识 int，直播开关 （0为没有，1 为开启）
    public int subtionLive;//标识 int，直播听译开关 （0为没有，1 为开启）
    public int subtionScreen;//标识 int，字幕返送开关 （0为没有，1 为开启）
    public String broadcastSceneAgentMobile;//标识 String，分享手机号
    public String sourceLive;//标识 String，屏幕推送源
}
