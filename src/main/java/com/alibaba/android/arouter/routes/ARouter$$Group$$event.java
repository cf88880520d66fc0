/*
 * Fills the "event" group's route table with nine activity routes. Each key begins with "/event/"
 * and each RouteMeta carries the group name "event", priority -1 and extra Integer.MIN_VALUE. Only
 * one route, marked below, declares parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.event.AnyCallActivity;
import com.calvolio.event.AnyCallServiceActivity;
import com.calvolio.event.CreateEventActivity;
import com.calvolio.event.EventActivity;
import com.calvolio.event.EventIntroActivity;
import com.calvolio.event.EventTransCenterActivity;
import com.calvolio.event.MyOrderActivity;
import com.calvolio.event.PublicEventActivity;
import com.calvolio.event.order.LngPageOrderListActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$event implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces an existing value, so if another group had already put "/event/anycall"
    // into the same map, this entry would overwrite it.
    atlas.put("/event/anycall", RouteMeta.build(RouteType.ACTIVITY, AnyCallActivity.class, "/event/anycall", "event", null, -1, Integer.MIN_VALUE));
    atlas.put("/event/anycallser", RouteMeta.build(RouteType.ACTIVITY, AnyCallServiceActivity.class, "/event/anycallser", "event", null, -1, Integer.MIN_VALUE));
    atlas.put("/event/create", RouteMeta.build(RouteType.ACTIVITY, CreateEventActivity.class, "/event/create", "event", null, -1, Integer.MIN_VALUE));
    atlas.put("/event/detail", RouteMeta.build(RouteType.ACTIVITY, EventActivity.class, "/event/detail", "event", null, -1, Integer.MIN_VALUE));
    atlas.put("/event/home", RouteMeta.build(RouteType.ACTIVITY, PublicEventActivity.class, "/event/home", "event", null, -1, Integer.MIN_VALUE));
    atlas.put("/event/intro", RouteMeta.build(RouteType.ACTIVITY, EventIntroActivity.class, "/event/intro", "event", null, -1, Integer.MIN_VALUE));
    atlas.put("/event/order", RouteMeta.build(RouteType.ACTIVITY, MyOrderActivity.class, "/event/order", "event", null, -1, Integer.MIN_VALUE));
    // This route declares three parameters by name: "slpuIdUsed" and "slpIdUsed" share type code
    // 8, and "bizOrgId" has type code 3. The anonymous HashMap is rebuilt on each loadInto call,
    // and its iteration order need not match the order written here.
    atlas.put("/event/pageorderlist", RouteMeta.build(RouteType.ACTIVITY, LngPageOrderListActivity.class, "/event/pageorderlist", "event", new HashMap<String, Integer>() {{put("slpuIdUsed", 8); put("bizOrgId", 3); put("slpIdUsed", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/event/transcenter", RouteMeta.build(RouteType.ACTIVITY, EventTransCenterActivity.class, "/event/transcenter", "event", null, -1, Integer.MIN_VALUE));
  }
}
