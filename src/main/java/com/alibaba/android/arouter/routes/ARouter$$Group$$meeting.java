/*
 * Fills the "meeting" group's route table with eight activity routes, none of which declares
 * parameters. The router reaches this class through the "meeting" entry in
 * ARouter$$Root$$mod_meeting. loadInto only adds to the caller's map and leaves entries under
 * other keys in place.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.meeting.detail.SearchTranslatorActivity;
import com.calvolio.meeting.ui.meeting.ConferenceListActivity;
import com.calvolio.meeting.ui.meeting.CreateMeetingActivity;
import com.calvolio.meeting.ui.meeting.MeetingIntroActivity;
import com.calvolio.meeting.ui.meeting.MeetingV2Activity;
import com.calvolio.meeting.ui.session.SessionActivity;
import com.calvolio.meeting.ui.trans.TransActivity;
import com.calvolio.meeting.ui.trans.TransPushActivity;

import java.util.Map;

public class ARouter$$Group$$meeting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/meeting/conference", RouteMeta.build(RouteType.ACTIVITY, ConferenceListActivity.class, "/meeting/conference", "meeting", null, -1, Integer.MIN_VALUE));
    atlas.put("/meeting/create", RouteMeta.build(RouteType.ACTIVITY, CreateMeetingActivity.class, "/meeting/create", "meeting", null, -1, Integer.MIN_VALUE));
    atlas.put("/meeting/detailv2", RouteMeta.build(RouteType.ACTIVITY, MeetingV2Activity.class, "/meeting/detailv2", "meeting", null, -1, Integer.MIN_VALUE));
    atlas.put("/meeting/intro", RouteMeta.build(RouteType.ACTIVITY, MeetingIntroActivity.class, "/meeting/intro", "meeting", null, -1, Integer.MIN_VALUE));
    // The path "/meeting/search" opens SearchTranslatorActivity, which sits in the meeting.detail
    // package rather than beside the other targets; only the route key ties it to this group.
    atlas.put("/meeting/search", RouteMeta.build(RouteType.ACTIVITY, SearchTranslatorActivity.class, "/meeting/search", "meeting", null, -1, Integer.MIN_VALUE));
    atlas.put("/meeting/session", RouteMeta.build(RouteType.ACTIVITY, SessionActivity.class, "/meeting/session", "meeting", null, -1, Integer.MIN_VALUE));
    atlas.put("/meeting/trans", RouteMeta.build(RouteType.ACTIVITY, TransActivity.class, "/meeting/trans", "meeting", null, -1, Integer.MIN_VALUE));
    // The key "/meeting/transPush" keeps its capital letter while the stored path is
    // "/meeting/transpush", so a lookup under the lower-case form would not find this entry in the
    // map.
    atlas.put("/meeting/transPush", RouteMeta.build(RouteType.ACTIVITY, TransPushActivity.class, "/meeting/transpush", "meeting", null, -1, Integer.MIN_VALUE));
  }
}
