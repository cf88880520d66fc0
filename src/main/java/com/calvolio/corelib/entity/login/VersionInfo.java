/*
 * Holds only a list of update-log strings and no other version data.
 */
package com.calvolio.corelib.entity.login;

import java.util.List;

public class VersionInfo {

    /**
     * 当前版本更新日志
     */
    public List<String> content;
}
