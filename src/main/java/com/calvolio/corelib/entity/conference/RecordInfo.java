package com.calvolio.corelib.entity.conference;

/**
 * optStatus defaults to 0, which by the codes above means local.
 */
public class RecordInfo {
    /**
     * conferenceId	int
     * agendaId	int	否	议程id
     * optStatus	int	否	0本地 1服务器 2处理中
     * recordId	long	是	录制ID
     * recordMediaUrls	String	否	录制音频地址
     */
    public int conferenceId;
    public int agendaId;
    public int optStatus;
    public long recordId;
    public String recordMediaUrls;

}
