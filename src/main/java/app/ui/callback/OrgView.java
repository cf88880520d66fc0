/*
 * Callbacks for the main organization screen, each delivering one loaded result: configs, the org
 * list and one org's detail, the user, version info with an isAppStore flag, an RcTokenRes, event
 * power, language pages and a recruit list.
 */
package app.ui.callback;

import com.calvolio.corelib.entity.ConfigItem;
import com.calvolio.corelib.entity.RcTokenRes;
import com.calvolio.corelib.entity.common.UserInfo;
import com.calvolio.corelib.entity.eventv2.EventPowerResult;
import com.calvolio.corelib.entity.lngapge.LngPageByUserRsp;
import com.calvolio.corelib.entity.login.VersionInfo;
import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgListDetail;
import com.calvolio.corelib.entity.session.PagesInfo;
import com.calvolio.corelib.entity.transCenter.RecruitListRsp;

import java.util.List;

import base.BaseView;

public interface OrgView extends BaseView {

    void showConfigs(List<ConfigItem> configs);

    void showOrgList(OrgListDetail orgListDetail);

    void showOrgDetail(OrgDetail orgDetail);

    void showUserInfo(UserInfo userInfo);

    void showVersion(VersionInfo versionInfo, boolean isAppStore);

    void onRongTokenLoaded(RcTokenRes rcTokenRes);

    void showEventPower(EventPowerResult result);

    /**
     * The pages arrive inside PagesInfo, the same paged container that SessionView uses for its
     * session and event lists.
     */
    void showLngPages(PagesInfo<LngPageByUserRsp> pagesInfo);

    void showRecruitList(RecruitListRsp result);
}
