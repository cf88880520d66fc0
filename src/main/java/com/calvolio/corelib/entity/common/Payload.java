package com.calvolio.corelib.entity.common;

import java.io.Serializable;

public class Payload implements Serializable {

    public String id;//string	是	
    public String name;
    public String display;//string	是	其他子选项要填
    /**
     * Here extra is a String, whereas Id.extra is an Extra object. Data of one shape cannot fill
     * the other class.
     */
    public String extra;  //param extra
    //    "id": "1",
    //            "name": "pic",
    //            "display": "图片",
    //            "extra": null
    public boolean selected;

    /**
     * The leading newline puts each entry of a printed list on its own line. name and extra are
     * not printed.
     */
    @Override
    public String toString() {
        return "\n-----Payload{" +
                "id='" + id + '\'' +
                ", display='" + display + '\'' +
                ", selected=" + selected +
                '}';
    }
}
