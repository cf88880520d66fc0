/*
 * Callbacks for the apply form: option lists for native language, service duration, industry and
 * language, the region list, a list of URL strings from onQiNiuSuccess, and a completion signal.
 */
package com.calvolio.meeting.view;

import com.calvolio.corelib.entity.session.RegionBean;
import com.calvolio.corelib.entity.common.Display;
import java.util.ArrayList;
import java.util.List;

/**
 * View of ApplyPresenter (legacy translator apply).
 */
public interface ApplyView extends base.BaseView {
    void onNativeLanguage(ArrayList<Display> list);
    void onQiNiuSuccess(List<String> urls);
    void onRegions(ArrayList<RegionBean> list);
    void onServiceDuration(ArrayList<Display> list);
    void onServiceIndustry(ArrayList<Display> list);
    void onServiceLanguage(ArrayList<Display> list);
    void onSpApply();
}
