/*
 * Same list as SlpChoicesAnycallRsp, tagged with a targetLan Display.
 */
package com.calvolio.corelib.entity.lngapge;

import com.calvolio.corelib.entity.common.Display;

import java.io.Serializable;
import java.util.List;

public class SlpLanguageChoicesAnycallRsp implements Serializable {
    public Display targetLan;
    public List<SlpusToMatchInfo> slpus;
}
