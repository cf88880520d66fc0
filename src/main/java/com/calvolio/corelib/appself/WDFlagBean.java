package com.calvolio.corelib.appself;

import java.io.Serializable;

/**
 * An identifier carrying one extra boolean flag.
 */
public class WDFlagBean extends WDIdentify implements Serializable {
    /**
     * Retention symbol (Skills, interests)
     * 保留标记（Skills,Interest）
     */
    public boolean flag;

}
