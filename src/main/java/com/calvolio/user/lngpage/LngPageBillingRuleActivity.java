/*
 * Shows the billing-rules layout under the rules title and loads no data; the class is marked
 * deprecated.
 */
package com.calvolio.user.lngpage;

import android.os.Bundle;

import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.user.R;

/**
 * 计费规则页
 */
@Deprecated
public class LngPageBillingRuleActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_lngpage_billing_rules;
    }

    @Override
    public void initView() {
        showTitleResource(R.string.rules_billing);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
