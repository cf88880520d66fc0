package com.calvolio.corelib.entity.conference;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;

/**
 * Every flag defaults to false and observer to 0 when absent. apply stays null when the response
 * has no apply object.
 */
public class CFObserver implements Serializable {

    /**
     *
     "founder": true,
     "translator": true,
     "participator": true,
     "observer": 3,
     "conferenceId": 42033355,
     "founder": true,
     "apply": {
     "status": {
     "id": "0.2",
     "name": "string",
     "display": "草稿"
     }
     }
     */
    public boolean stranger;//"stranger": true,//游客
    public boolean visitant;//"visitant": true,//访客
    public boolean founder;//是否是会议创始人
    public boolean translator;//是否是会议译员
    public boolean participator;//是否是会议成员或者组织内会议嘉宾
    public int observer;//1观察者，2嘉宾观察者，3全会期（议）观察者
    public int conferenceId;//会议id
    public boolean sceneAgent;//是否是现场代理
    public ApplyInfo apply;


    /**
     *  "apply": {
     *       "status": {
     *         "id": "0.2",
     *         "name": "string",
     *         "display": "草稿"
     *  }
     *     }
     */
    public class ApplyInfo implements Serializable {
        public Display status;
    }
}
