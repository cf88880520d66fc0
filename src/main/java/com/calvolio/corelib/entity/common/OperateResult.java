/*
 * Operation result with an id, a hint text and an int payload array.
 */
package com.calvolio.corelib.entity.common;

public class OperateResult {


    /**
     * id : 135
     * hintDesc : 操作成功
     * payload : [30346]
     */

    public int id;
    public String hintDesc;
    public int[] payload;
}
