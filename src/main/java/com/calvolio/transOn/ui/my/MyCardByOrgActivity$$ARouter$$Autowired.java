/*
 * Fills MyCardByOrgActivity's organisation id and title from its launching intent's extras; the
 * activity triggers this through ARouter's inject call in initView.
 */
package com.calvolio.transOn.ui.my;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MyCardByOrgActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MyCardByOrgActivity substitute = (MyCardByOrgActivity)target;
    // If the extra is absent, orgId keeps its current value; a missing title gives null.
    substitute.orgId = substitute.getIntent().getIntExtra("extra_org_id", substitute.orgId);
    substitute.orgTitle = substitute.getIntent().getStringExtra("extra_org_title");
  }
}
