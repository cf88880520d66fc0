/*
 * Serializable response that only wraps a list of SlpusToMatchInfo entries.
 */
package com.calvolio.corelib.entity.lngapge;

import java.io.Serializable;
import java.util.List;

public class SlpChoicesAnycallRsp implements Serializable {
    public List<SlpusToMatchInfo> slpus;
}
