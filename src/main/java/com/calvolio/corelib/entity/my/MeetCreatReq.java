package com.calvolio.corelib.entity.my;

/**
 * Int fields default to 0, so an unset conferenceId means create, and unset ticketManagement,
 * informationCollection and audit mean off.
 */
public class MeetCreatReq {
    public int userId;//标识 Int
    public int conferenceId;//标识 int，id为0时，新建，为n>0,更新
    public String cover;//标识 String，必填，图片url
    public String title;//标识 String，必填
    public String categoryId;//标识 String，必填
    public String tags;//标识 String，必填,用‘ ’分割
    public String optTags;//标识 String，必填 格式 eg: 1095:3
    public int organizerType;//标识 int，主办类型, 必填,0为个人，1为机构
    public String sponsors;//标识 String，主办机构
    public int mode;//标识 int，必填，1为单人，10为对话
    public long openingStart;//标识 long，必填，开始日期
    public long openingDeadline;//标识 long，必填，结束日期
    public String address;//标识 String，必填，会议地址
    public String description;//标识 String，内容描述
    public int ticketManagement;//标识 int，系统票务(0不开启，1开启)
    /**
     * tickets carries JSON text as a plain String, not as a nested object.
     */
    public String tickets;//标识 String，票务信息 eg: {"type":1,"number":0,"name":null,"price":null,"startTime":null,"endTime":null,"description":null}
    public int informationCollection;//标识 int，反馈信息收集(0不开启，1开启)
    public int audit;//标识 int，报名审核(0不开启，1开启)
}
