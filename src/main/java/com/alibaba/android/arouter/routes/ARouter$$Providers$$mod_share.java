/*
 * Adds one provider entry: the key string "com.calvolio.share.WDShareIProvider" maps to a PROVIDER
 * RouteMeta for ShareService. That entry uses the path "/app/share" and group "app", the same ones
 * registered by ARouter$$Group$$app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.calvolio.share.ShareService;

import java.util.Map;

public class ARouter$$Providers$$mod_share implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.calvolio.share.WDShareIProvider", RouteMeta.build(RouteType.PROVIDER, ShareService.class, "/app/share", "app", null, -1, Integer.MIN_VALUE));
  }
}
