package app.view;

import com.calvolio.corelib.entity.common.Display;
import com.calvolio.corelib.entity.session.RegionBean;

import java.util.ArrayList;
import java.util.List;

import base.BaseView;

/**
 * Names arrive as plain strings, regions as RegionBean and the other option lists as Display.
 * onSpApplied carries no data.
 */
public interface RegionDisplayView extends BaseView {
    void showRegions(ArrayList<RegionBean> regionList);

    void showCategories(ArrayList<Display> categoryList);

    void showTags(ArrayList<Display> tagList);

    void showNames(List<String> nameList);

    void showLanguages(ArrayList<Display> languageList);

    void showLevels(ArrayList<Display> levelList);

    public void onSpApplied();
}
