/*
 * Regions arrive through two callbacks, one for a tree and one for a flat list.
 */
package app.view;

import com.calvolio.corelib.entity.session.RegionBean;

import java.util.List;

import base.BaseView;

/**
 * Region for list view
 */
public interface RegionListView extends BaseView {
    void showRegionTree(List<RegionBean> regionList);

    void showRegionList(List<RegionBean> regionList);
}
