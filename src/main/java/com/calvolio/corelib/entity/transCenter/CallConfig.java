package com.calvolio.corelib.entity.transCenter;

import java.io.Serializable;

public class CallConfig implements Serializable {

    public int i;//组织内翻译 1 开
    public int o;//组织外翻译 1 开
    public int p;//平台翻译 1 开
    public OtherInfo cc;

    public static class OtherInfo implements Serializable {
        public String dots;//年限, 逗号分隔
        public String idts;//行业, 逗号分隔
    }
}
