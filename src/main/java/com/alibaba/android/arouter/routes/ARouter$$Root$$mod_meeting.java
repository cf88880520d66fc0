/*
 * Maps five group names to their group classes. The router keeps only the class here and calls its
 * loadInto when a path in that group is first resolved, so no route entries are built until then.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$mod_meeting implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("agency", ARouter$$Group$$agency.class);
    routes.put("meeting", ARouter$$Group$$meeting.class);
    routes.put("open", ARouter$$Group$$open.class);
    routes.put("org", ARouter$$Group$$org.class);
    routes.put("service", ARouter$$Group$$service.class);
  }
}
