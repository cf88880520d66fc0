/*
 * Pairs a feedback type with a log kept as one String. The nested Log holds a single entry's
 * content and pics, both also Strings, so a structured entry reaches FeedBack only as text.
 */
package com.calvolio.corelib.entity.common;

public class FeedBack {

    /**
     * type : string     // 类型
     * log : {"content":"string","pics":"string"}     //"log":[{"conent":"验收","pics":"[]"},{"content":"","pics":"[\"is1582362403250\"]"}]
     */

    public String type;
    public String log;

    public FeedBack(String type, String log) {
        this.type = type;
        this.log = log;
    }

    public static class Log {
        /**
         * content : string     //string	否	日志内容
         * pics : string[]    //string	否	日志图片链接
         */

        public String content;
        public String pics;

        public Log(String content, String pics) {
            this.content = content;
            this.pics = pics;
        }

        @Override
        public String toString() {
            // Wraps both values in single quotes, so a null field prints as 'null'.
            return "Log{" +
                    "content='" + content + '\'' +
                    ", pics='" + pics + '\'' +
                    '}';
        }
    }
}
