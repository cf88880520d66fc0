/*
 * Copies the "extra_org_id" intent extra into OrgActivity.orgId, falling back to the field's
 * current value (0 before any assignment) when the extra is absent. OrgActivity triggers this from
 * initView through ARouter.getInstance().inject(this).
 */
package com.calvolio.meeting.agency;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrgActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrgActivity substitute = (OrgActivity)target;
    substitute.orgId = substitute.getIntent().getIntExtra("extra_org_id", substitute.orgId);
  }
}
