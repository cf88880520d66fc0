package com.calvolio.corelib.entity.common;

import java.io.Serializable;

public class Certificate implements Serializable {

    public int type = 2;//证件类型 number 是 0：暂无、1：护照、2：身份证
    public String name;//证件上的姓名 string 是 空或者有效姓名
    public String no;//证件号码 string 是 空或者有效证件号码

    /**
     * This constructor sets only name and no, so type keeps its default of 2.
     */
    public Certificate(String name, String no) {
        this.name = name;
        this.no = no;
    }
}
