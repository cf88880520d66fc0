/*
 * Fills the "my" group's route table with three activity routes and is reached through the "my"
 * entry in ARouter$$Root$$app.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.transOn.ui.my.MyCardActivity;
import com.calvolio.transOn.ui.my.MyCardByOrgActivity;
import com.calvolio.transOn.ui.my.RealAuthActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$my implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/my/auth", RouteMeta.build(RouteType.ACTIVITY, RealAuthActivity.class, "/my/auth", "my", null, -1, Integer.MIN_VALUE));
    atlas.put("/my/card", RouteMeta.build(RouteType.ACTIVITY, MyCardActivity.class, "/my/card", "my", null, -1, Integer.MIN_VALUE));
    // The card-by-organisation route declares two parameters: "extra_org_title" with type code 8
    // and "extra_org_id" with type code 3. The "/agency/my" route uses the same name and code for
    // "extra_org_id".
    atlas.put("/my/cardbyorg", RouteMeta.build(RouteType.ACTIVITY, MyCardByOrgActivity.class, "/my/cardbyorg", "my", new HashMap<String, Integer>() {{put("extra_org_title", 8); put("extra_org_id", 3); }}, -1, Integer.MIN_VALUE));
  }
}
