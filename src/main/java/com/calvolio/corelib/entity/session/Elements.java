package com.calvolio.corelib.entity.session;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.common.UserInfo;

/**
 * Pairs a user with a Display role; Translators keeps a list of these.
 */
public class Elements {
    public Display role;
    public UserInfo user;
}
