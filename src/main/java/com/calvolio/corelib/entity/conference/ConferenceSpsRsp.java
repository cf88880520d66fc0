package com.calvolio.corelib.entity.conference;

import com.calvolio.corelib.entity.agenda.Translator;
import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserSimpleInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The nesting is conference, then agendas, then spPackage, then sps (Translator). Any level may be
 * null when the response omits it.
 */
public class ConferenceSpsRsp {

    /**
     * {
     * "conferenceId": 1000,//会议id //	Object	否	会议对象
     * "creator": { }, //Object	否	详情请参照UserSimpleInfo，创作者
     * "agendas":[{},{},{}]//list	否	议程
     * }
     */
    public int conferenceId;
    public UserSimpleInfo creator;
    public List<AgendasInfo> agendas;

    /**
     * Both inner classes are non-static, so each instance refers to an enclosing ConferenceSpsRsp.
     * That outer class is not Serializable.
     */
    public class AgendasInfo implements Serializable {
        /**
         * agendaId ":1000,		//int	是	议程id
         * "title":"string",  		//string	是	标题
         * "emceeUser	": {},  	//string	否	详情请参照UserSimpleInfo，议程主持人
         * "spPackage": [{},{},{}]  //list	否	议程SpPackage数组
         */
        public int agendaId;
        public String title;
        public UserSimpleInfo emceeUser;
        public List<SpsInfo> spPackage;
    }

    /**
     * language and role together identify one package. sps lists the translators under that pair.
     */
    public class SpsInfo implements Serializable {
        /**
         * role:{"id":"30000","name":"string","display":"音译"}, 	//Object	是	角色
         * language": {"id":"en","name":"string","display":"中文"},		//Object	是	Sp服务器语言
         * "sps":[{},{},{}] 	//List	否	TRANSLATOR对象
         */
        public Display language;
        public Display role;
        public List<Translator> sps;
    }
}
