/*
 * Fills the "msg" group's route table with four activity routes. ARouter$$Root$$app registers this
 * class under "msg", so the router calls loadInto when a "/msg/" path is first resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.transOn.ui.msg.ChatActivity;
import com.calvolio.transOn.ui.msg.CustContactActivity;
import com.calvolio.transOn.ui.msg.NormalMsgActivity;
import com.calvolio.transOn.ui.msg.ScheduleMsgActivity;

import java.util.Map;

public class ARouter$$Group$$msg implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and stored path are identical for all four entries, and none declares parameters (null).
    atlas.put("/msg/chat", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/msg/chat", "msg", null, -1, Integer.MIN_VALUE));
    atlas.put("/msg/cust", RouteMeta.build(RouteType.ACTIVITY, CustContactActivity.class, "/msg/cust", "msg", null, -1, Integer.MIN_VALUE));
    atlas.put("/msg/normal", RouteMeta.build(RouteType.ACTIVITY, NormalMsgActivity.class, "/msg/normal", "msg", null, -1, Integer.MIN_VALUE));
    atlas.put("/msg/schedule", RouteMeta.build(RouteType.ACTIVITY, ScheduleMsgActivity.class, "/msg/schedule", "msg", null, -1, Integer.MIN_VALUE));
  }
}
