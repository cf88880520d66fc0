package com.calvolio.corelib.entity.my;

import java.io.Serializable;

/**
 * id identifies this attachment, and applyId refers to the application it belongs to.
 */
public class Certificates implements Serializable{
    public int id;//标识 int，证书附件id
    public String remark;//标识 String，描述
    public int applyId;//标识 int，申请证书的id
    public int status;//标识 int
    public String type;//标识 String，类型
    public String urls;//标识 String，图片url
    public String updatedAt;//标识 String，修改时间
}
