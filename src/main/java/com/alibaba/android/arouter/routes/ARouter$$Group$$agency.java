/*
 * Fills the "agency" group's route table: loadInto puts ten path-to-RouteMeta entries into the
 * caller's map, each pointing at an activity class. The router owns and supplies the map and
 * reaches this class through the "agency" entry in ARouter$$Root$$mod_meeting. No state is held
 * here, so a repeated call just puts the same entries again.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.meeting.agency.ApplyJoinOrgActivity;
import com.calvolio.meeting.agency.AssignedActivity;
import com.calvolio.meeting.agency.CreateOrgActivity;
import com.calvolio.meeting.agency.JoinOrgActivity;
import com.calvolio.meeting.agency.OrgActivity;
import com.calvolio.meeting.agency.OrgTransActivity;
import com.calvolio.meeting.agency.ResignMemberActivity;
import com.calvolio.meeting.ui.org.MemberInfoActivity;
import com.calvolio.meeting.ui.org.MyCreatJoinOrgListActivity;
import com.calvolio.meeting.ui.org.MyOrgActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$agency implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps mixed case ("/agency/applyJoin") while the path stored in the RouteMeta is
    // all lower case, so a lookup must match the key exactly as written. The last two arguments,
    // -1 and Integer.MIN_VALUE, are the priority and extra values passed to RouteMeta.build.
    atlas.put("/agency/applyJoin", RouteMeta.build(RouteType.ACTIVITY, ApplyJoinOrgActivity.class, "/agency/applyjoin", "agency", null, -1, Integer.MIN_VALUE));
    atlas.put("/agency/assignedCust", RouteMeta.build(RouteType.ACTIVITY, AssignedActivity.class, "/agency/assignedcust", "agency", null, -1, Integer.MIN_VALUE));
    atlas.put("/agency/creat", RouteMeta.build(RouteType.ACTIVITY, CreateOrgActivity.class, "/agency/creat", "agency", null, -1, Integer.MIN_VALUE));
    atlas.put("/agency/join", RouteMeta.build(RouteType.ACTIVITY, JoinOrgActivity.class, "/agency/join", "agency", null, -1, Integer.MIN_VALUE));
    atlas.put("/agency/memInfo", RouteMeta.build(RouteType.ACTIVITY, MemberInfoActivity.class, "/agency/meminfo", "agency", null, -1, Integer.MIN_VALUE));
    // Only this route in the group declares parameters. The anonymous HashMap maps the name
    // "extra_org_id" to the type code 3, and a fresh map is built on each call.
    atlas.put("/agency/my", RouteMeta.build(RouteType.ACTIVITY, OrgActivity.class, "/agency/my", "agency", new HashMap<String, Integer>() {{put("extra_org_id", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/agency/mylist", RouteMeta.build(RouteType.ACTIVITY, MyCreatJoinOrgListActivity.class, "/agency/mylist", "agency", null, -1, Integer.MIN_VALUE));
    atlas.put("/agency/resignMember", RouteMeta.build(RouteType.ACTIVITY, ResignMemberActivity.class, "/agency/resignmember", "agency", null, -1, Integer.MIN_VALUE));
    atlas.put("/agency/service", RouteMeta.build(RouteType.ACTIVITY, MyOrgActivity.class, "/agency/service", "agency", null, -1, Integer.MIN_VALUE));
    atlas.put("/agency/trans", RouteMeta.build(RouteType.ACTIVITY, OrgTransActivity.class, "/agency/trans", "agency", null, -1, Integer.MIN_VALUE));
  }
}
