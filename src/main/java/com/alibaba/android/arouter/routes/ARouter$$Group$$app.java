/*
 * Registers one provider route, "/app/share", in the "app" group and binds it to ShareService;
 * ARouter$$Providers$$mod_share points at the same class and path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.share.ShareService;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/share", RouteMeta.build(RouteType.PROVIDER, ShareService.class, "/app/share", "app", null, -1, Integer.MIN_VALUE));
  }
}
