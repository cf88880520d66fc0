/*
 * Reply whose result holds the update content as a list of text lines.
 */
package com.calvolio.corelib.response;

import java.util.List;

public class UpdateResponse extends WDBaseBeanJava {
    public UpdateInfo result;

    public class UpdateInfo {
        public List<String> content;
    }
}
