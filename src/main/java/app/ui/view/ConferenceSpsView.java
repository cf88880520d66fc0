/*
 * Callback contract receiving a single ConferenceSpsRsp response.
 */
package app.ui.view;

import com.calvolio.corelib.entity.conference.ConferenceSpsRsp;

public interface ConferenceSpsView extends base.BaseView {
    void showConferenceSps(ConferenceSpsRsp data);
}
