/*
 * Fills the "business" group's route table with six entries. ARouter$$Root$$mod_business_meeting
 * maps the group name to this class so the router can call loadInto when a "business" path is
 * first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.org.ui.BMCreateV2Activity;
import com.calvolio.org.ui.BusinessMeetingActivity;
import com.calvolio.org.ui.BusinessMeetingV2Activity;
import com.calvolio.org.ui.CreateBusinessMeetingActivity;
import com.calvolio.org.ui.InviteV2Activity;

import java.util.Map;

import app.dialog2.SubCancelDialog;

public class ARouter$$Group$$business implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/business/create", RouteMeta.build(RouteType.ACTIVITY, CreateBusinessMeetingActivity.class, "/business/create", "business", null, -1, Integer.MIN_VALUE));
    atlas.put("/business/createv2", RouteMeta.build(RouteType.ACTIVITY, BMCreateV2Activity.class, "/business/createv2", "business", null, -1, Integer.MIN_VALUE));
    atlas.put("/business/invitev2", RouteMeta.build(RouteType.ACTIVITY, InviteV2Activity.class, "/business/invitev2", "business", null, -1, Integer.MIN_VALUE));
    atlas.put("/business/meeting", RouteMeta.build(RouteType.ACTIVITY, BusinessMeetingActivity.class, "/business/meeting", "business", null, -1, Integer.MIN_VALUE));
    // The key "/business/meetingV2" differs in case from the stored path "/business/meetingv2",
    // and lookups go by the key.
    atlas.put("/business/meetingV2", RouteMeta.build(RouteType.ACTIVITY, BusinessMeetingV2Activity.class, "/business/meetingv2", "business", null, -1, Integer.MIN_VALUE));
    // Unlike the five activity routes above, this one is typed FRAGMENT, so the router hands back
    // an instance of SubCancelDialog instead of starting a screen.
    atlas.put("/business/subcancel", RouteMeta.build(RouteType.FRAGMENT, SubCancelDialog.class, "/business/subcancel", "business", null, -1, Integer.MIN_VALUE));
  }
}
