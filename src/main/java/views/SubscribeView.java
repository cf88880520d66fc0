/*
 * Callbacks of SubscribePresenter: the service Display lists, and the report of a subscription
 * together with its request.
 */
package views;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.event.DurationReportRsp;
import com.calvolio.corelib.entity.my.BMSubReq;
import java.util.ArrayList;

/**
 * View of SubscribePresenter.
 */
public interface SubscribeView extends base.BaseView {
    void showServiceDisplays(ArrayList<Display> displays);
    void showServiceSlpus(ArrayList<Display> slpus);
    /**
     * The BMSubReq that was sent comes back together with the report, so the view can match the
     * report to that request.
     */
    void showSubscribeResult(DurationReportRsp report, BMSubReq req);
}
