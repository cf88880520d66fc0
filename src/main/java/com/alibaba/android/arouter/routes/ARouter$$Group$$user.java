/*
 * Fills the "user" group's route table with five activity routes whose targets sit in several
 * sub-packages (lngpage, org, trans, ui). Each key equals its stored path, and none declares
 * parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.calvolio.user.lngpage.LngPageListActivity;
import com.calvolio.user.org.JoinCreatOrgActivity;
import com.calvolio.user.trans.LanguageAbilityActivity;
import com.calvolio.user.ui.OrgTransCenterActivity;
import com.calvolio.user.ui.UserIntroActivity;

import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/user/intro", RouteMeta.build(RouteType.ACTIVITY, UserIntroActivity.class, "/user/intro", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/lngability", RouteMeta.build(RouteType.ACTIVITY, LanguageAbilityActivity.class, "/user/lngability", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/lngpagelist", RouteMeta.build(RouteType.ACTIVITY, LngPageListActivity.class, "/user/lngpagelist", "user", null, -1, Integer.MIN_VALUE));
    // "/user/orgjoincreat" is the exact string a lookup must match. Map keys are compared with
    // String.equals, so spelling and case both count.
    atlas.put("/user/orgjoincreat", RouteMeta.build(RouteType.ACTIVITY, JoinCreatOrgActivity.class, "/user/orgjoincreat", "user", null, -1, Integer.MIN_VALUE));
    atlas.put("/user/orgtrcenter", RouteMeta.build(RouteType.ACTIVITY, OrgTransCenterActivity.class, "/user/orgtrcenter", "user", null, -1, Integer.MIN_VALUE));
  }
}
