/*
 * Callback contract receiving regions, a recruit result and four Display lists for tags, displays,
 * banners and footers; the four share a type, so only the method called tells them apart.
 */
package app.ui.view;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.org.RecruitResult;
import com.calvolio.corelib.entity.session.RegionBean;

import java.util.ArrayList;

public interface RegionRecruitView extends base.BaseView {
    void showRegions(ArrayList<RegionBean> data);

    void showRecruitTags(ArrayList<Display> data);

    void showRecruitDisplays(ArrayList<Display> data);

    void showRecruitBanners(ArrayList<Display> data);

    void showRecruitFooters(ArrayList<Display> data);

    void showRecruitResult(RecruitResult data);
}
