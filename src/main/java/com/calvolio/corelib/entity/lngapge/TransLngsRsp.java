/*
 * Serializable translation-language list with a string coefficient, a string k and an integer
 * duration.
 */
package com.calvolio.corelib.entity.lngapge;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;
import java.util.List;

public class TransLngsRsp implements Serializable {
    public List<Display> trans;
    /**
     * 翻译时长价格系数
     */
    public String coefficient;
    public String k;
    public int duration;
}
