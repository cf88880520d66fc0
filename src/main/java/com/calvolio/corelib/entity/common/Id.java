package com.calvolio.corelib.entity.common;

import java.io.Serializable;

public class Id implements Serializable {

    /**
     * id : pic    //string	是	
     * name : null       //string	否	
     * display : null    //string	否	中文名称
     * extra : null      //Object	否
     */

    public String id;
    public String name;
    public String display;
    public Extra extra;

    /**
     * extra is left out of this text, so two Ids that differ only in extra print the same.
     */
    @Override
    public String toString() {
        return "Id{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", display='" + display + '\'' +
                '}';
    }
}
