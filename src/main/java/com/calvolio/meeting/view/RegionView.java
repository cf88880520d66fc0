/*
 * Callbacks that deliver a list of regions for cities and one for states.
 */
package com.calvolio.meeting.view;

import com.calvolio.corelib.entity.session.RegionBean;
import java.util.List;

/**
 * View of com.calvolio.meeting.presenter.RegionPresenter.
 */
public interface RegionView extends base.BaseView {
    void onCityList(List<RegionBean> list);
    void onStateList(List<RegionBean> list);
}
