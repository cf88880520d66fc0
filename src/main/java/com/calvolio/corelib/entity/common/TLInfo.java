/*
 * tl holds one Display entry and ttl a list of them; in the sample, tl repeats one of ttl's
 * entries.
 */
package com.calvolio.corelib.entity.common;

import java.io.Serializable;
import java.util.List;

public class TLInfo implements Serializable {


    /**
     * ttl : [{"id":"zh-CN","name":"zh-CN","display":"中文"},{"id":"en","name":"en","display":"英文"}]
     * tl : {"id":"zh-CN","name":"zh-CN","display":"中文"}
     */

    public Display tl;
    public List<Display> ttl;
}
