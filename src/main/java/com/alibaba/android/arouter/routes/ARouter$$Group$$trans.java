/*
 * Fills the "trans" group's route table with the routes "/trans/main" and "/trans/userdetail".
 * ARouter$$Root$$app registers this class under "trans", so the router loads it on first use of
 * that group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.transOn.ui.main.MainActivity;
import com.calvolio.transOn.ui.my.UserInfoActivity;

import java.util.Map;

public class ARouter$$Group$$trans implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/trans/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/trans/main", "trans", null, -1, Integer.MIN_VALUE));
    atlas.put("/trans/userdetail", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/trans/userdetail", "trans", null, -1, Integer.MIN_VALUE));
  }
}
