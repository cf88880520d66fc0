/*
 * Reply whose result holds an id, an IM token and a push registration id.
 */
package com.calvolio.corelib.response;

public class WDThirdTokenResponse extends WDBaseBeanJava {

    public ThirdTokenBean result;

    public class ThirdTokenBean {
        public String id;
        public String imToken; // IM token
        public String pushRegId; // push regId
    }
}
