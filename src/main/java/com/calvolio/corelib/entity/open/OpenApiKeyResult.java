/*
 * Holds four public string fields of an API key result, set directly without accessors.
 */
package com.calvolio.corelib.entity.open;

public class OpenApiKeyResult {

    public String isvId;
    public String appKey;
    public String signType;
    public String secret;
}
