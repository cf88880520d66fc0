/*
 * Maps an agenda id to its list of masters, each with an id, a name, a display and an extra
 * holding a numeric type and a url. AgendaRecordBean and AgendaRecordExtra are non-static inner
 * classes, so code that creates one directly needs an enclosing AgendaRecordInfo instance.
 */
package com.calvolio.corelib.entity.conference;

import java.io.Serializable;
import java.util.List;

public class AgendaRecordInfo {


    /**
     * agendaId : 541
     * masters : [{"id":"30132","name":"rfnoi","display":"张三","extra":{"type":1,"url":"https://www.baidu.com/"}}]
     */

    public int agendaId;
    public List<AgendaRecordBean> masters;

    public class AgendaRecordBean implements Serializable {
        /**
         * id : 30132
         * name : rfnoi
         * display : 张三
         */
        public String id;
        public String name;
        public String display;
        public AgendaRecordExtra extra;

    }

    public class AgendaRecordExtra implements Serializable {
        /**
         * type : 2    // 2:Spp 1:sp
         * url : https://www.baidu.com/
         */
        public int type;
        public String url;
    }
}
