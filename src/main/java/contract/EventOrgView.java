/*
 * Two callbacks: the list of event organisations once loaded, and the OperateResult of assigning a
 * translator.
 */
package contract;

import com.calvolio.corelib.entity.event.EventOrg;
import java.util.List;
import com.calvolio.corelib.entity.common.OperateResult;

import base.BaseView;

/**
 * What EventOrgPresenter calls on its screen.
 */
public interface EventOrgView extends BaseView {

    void onEventOrgsLoaded(List<EventOrg> orgs);

    void onTranslatorAssigned(OperateResult result);
}
