/*
 * Checks the RongCloud connection made by the main screen. The token is fetched from the server,
 * saved in SpCache under "RcToken", and used to connect. A stale cached token is replaced the same
 * way.
 */
package com.calvolio.transOn.msg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.SpCache;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongServer;

/** The main screen fetches the RongCloud token, keeps it and goes online. */
@RunWith(RobolectricTestRunner.class)
public class ImConnectTest extends MsgTestBase {

    @Test
    public void mainScreenConnectsWithAFetchedToken() {
        // openMain performs the fetch and the connect, so both results can be asserted directly
        // afterwards.
        openMain();
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        // The cached token must equal the one RongServer issues for the IM id "T" + my id.
        assertEquals(RongServer.tokenFor("T" + me.id), SpCache.getString("RcToken"));
    }

    @Test
    public void aStaleCachedTokenIsReplacedAndTheUserComesOnline() {
        SpCache.putString("RcToken", "rc-stale-token");   // a token the IM server does not know
        openMain();
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        // The stale value is overwritten with the issued token, and the connection still succeeds.
        assertEquals(RongServer.tokenFor("T" + me.id), SpCache.getString("RcToken"));
    }
}
