/*
 * Fills the "open" group's route table with three activity routes, all under "/open/" and with no
 * declared parameters. ARouter$$Root$$mod_meeting registers the class under "open", and loadInto
 * just puts the entries into the map it is given.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.meeting.ui.open.OpenApiListActivity;
import com.calvolio.meeting.ui.open.OpenMeetingActivity;
import com.calvolio.meeting.ui.open.OpenTransActivity;

import java.util.Map;

public class ARouter$$Group$$open implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/open/list", RouteMeta.build(RouteType.ACTIVITY, OpenApiListActivity.class, "/open/list", "open", null, -1, Integer.MIN_VALUE));
    atlas.put("/open/meeting", RouteMeta.build(RouteType.ACTIVITY, OpenMeetingActivity.class, "/open/meeting", "open", null, -1, Integer.MIN_VALUE));
    atlas.put("/open/trans", RouteMeta.build(RouteType.ACTIVITY, OpenTransActivity.class, "/open/trans", "open", null, -1, Integer.MIN_VALUE));
  }
}
