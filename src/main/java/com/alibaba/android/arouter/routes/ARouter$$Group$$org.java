/*
 * Fills the "org" group's route table with two activity routes, both targeting classes in the
 * transCenter package. ARouter$$Root$$mod_meeting registers this class under "org".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.meeting.ui.transCenter.MyRecruitActivity;
import com.calvolio.meeting.ui.transCenter.TransManageActivity;

import java.util.Map;

public class ARouter$$Group$$org implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/org/myrecruit", RouteMeta.build(RouteType.ACTIVITY, MyRecruitActivity.class, "/org/myrecruit", "org", null, -1, Integer.MIN_VALUE));
    // "/org/trans" is a different key from "/agency/trans" and "/meeting/trans", so the three
    // never replace one another in the router's shared route map.
    atlas.put("/org/trans", RouteMeta.build(RouteType.ACTIVITY, TransManageActivity.class, "/org/trans", "org", null, -1, Integer.MIN_VALUE));
  }
}
