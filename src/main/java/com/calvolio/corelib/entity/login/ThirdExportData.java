/*
 * Single-field holder for a unionid string, with no other state.
 */
package com.calvolio.corelib.entity.login;

public class ThirdExportData {
    public String unionid;
}
