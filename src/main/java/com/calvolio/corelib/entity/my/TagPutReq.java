/*
 * Two-string record pairing a tagId with its content.
 */
package com.calvolio.corelib.entity.my;

public class TagPutReq {
    public String tagId;
    public String content;
}
