/*
 * Maps group names to group classes for this module: "msg", "my" and "trans" each point at the
 * class whose loadInto fills that group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("msg", ARouter$$Group$$msg.class);
    routes.put("my", ARouter$$Group$$my.class);
    routes.put("trans", ARouter$$Group$$trans.class);
  }
}
