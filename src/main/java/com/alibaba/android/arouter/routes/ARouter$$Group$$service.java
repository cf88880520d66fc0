/*
 * Fills the "service" group's route table with two activity routes and is registered under
 * "service" by ARouter$$Root$$mod_meeting.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.meeting.ui.find.FindActivity;
import com.calvolio.meeting.ui.transCenter.TransCenterActivity;

import java.util.Map;

public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/service/find", RouteMeta.build(RouteType.ACTIVITY, FindActivity.class, "/service/find", "service", null, -1, Integer.MIN_VALUE));
    // The key "/service/transCenter" is mixed case while the stored path is
    // "/service/transcenter"; a map lookup has to match the key.
    atlas.put("/service/transCenter", RouteMeta.build(RouteType.ACTIVITY, TransCenterActivity.class, "/service/transcenter", "service", null, -1, Integer.MIN_VALUE));
  }
}
