package com.calvolio.corelib.entity.session;

import java.io.Serializable;

/**
 * on and busy are independent flags; nothing here ties busy to on.
 */
public class Present implements Serializable {
    public boolean on; //上下线
    public boolean busy; //是否忙碌
    public String user; //用户
    public String os; //系统
    public long time; //时间
    public String remoteIp; //远程ip
    public long last; //最后一次
}
