package com.calvolio.corelib.entity.common;

import java.io.Serializable;

/**
 * Holds the num field of a response. UserSimpleInfo and UserInfo extend this class, so every user
 * object also carries num.
 */
public class Num implements Serializable {

    //用于接收状态码
//    "errCode": 200,
//            "content": null,
//            "payload": null,
//            "num": 1
    public int num;
}
