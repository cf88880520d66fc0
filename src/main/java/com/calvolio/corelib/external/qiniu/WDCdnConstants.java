/*
 * Builds Qiniu imageMogr2 thumbnail query suffixes; for example, width 120 and height 80 give
 * "?imageMogr2/thumbnail/120x80".
 */
package com.calvolio.corelib.external.qiniu;

/**
 * 七牛配置
 */
public class WDCdnConstants {

    public static final String WD_QINIU_THUMBNAIL = "?imageMogr2/thumbnail/300x300";

    public static String getImageMogr2BySize(int width, int height) {
        return "?imageMogr2/thumbnail/" + width + "x" + height;
    }
}
