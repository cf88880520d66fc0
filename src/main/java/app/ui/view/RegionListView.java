/*
 * Callback contract receiving RegionBean lists through two methods with the same parameter type.
 */
package app.ui.view;

import com.calvolio.corelib.entity.session.RegionBean;

import java.util.List;

public interface RegionListView extends base.BaseView {
    void showRegionList(List<RegionBean> data);

    void showRegionPage(List<RegionBean> data);
}
