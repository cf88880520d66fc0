package com.calvolio.corelib.http;

import java.io.Serializable;

/**
 * Common response envelope. ApiCallback treats code 200 as success and 250 as an invalid token.
 */
public class RespInfo<T> implements Serializable {

    /**
     * success : true
     * result : {}
     * msg : string
     * code : 0
     * codemsg : string
     */
    //是否成功
    public boolean success;
    //泛型，参数类型
    public T result;
    //返回消息
    public String msg;
    //返回错误码
    public int code;
    //返回错误码消息
    public String codemsg;
}
