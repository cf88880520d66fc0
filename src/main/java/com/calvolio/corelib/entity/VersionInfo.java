/*
 * Holds the lines of text that describe what a version update contains.
 */
package com.calvolio.corelib.entity;

import java.util.List;

public class VersionInfo {
    // 内容:需更新的详细内容
    public List<String> content;
}
