/*
 * ARouter injector for LngPageOrderListActivity; inject copies three intent extras into the
 * activity's @Autowired fields.
 */
package com.calvolio.event.order;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class LngPageOrderListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LngPageOrderListActivity substitute = (LngPageOrderListActivity)target;
    // A missing bizOrgId extra keeps orgId's current value, while missing string extras leave
    // slpId or slpuId null.
    substitute.orgId = substitute.getIntent().getIntExtra("bizOrgId", substitute.orgId);
    substitute.slpId = substitute.getIntent().getStringExtra("slpIdUsed");
    substitute.slpuId = substitute.getIntent().getStringExtra("slpuIdUsed");
  }
}
