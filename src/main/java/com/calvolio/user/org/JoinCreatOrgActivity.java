/*
 * Offers two choices: joining an existing organization or creating one. Either choice opens the
 * matching agency screen and passes on the hasJump intent flag. Create is refused with a toast
 * when the extra_cancreat extra is false. When hasJump is true, which is the default, a skip text
 * is shown that opens the translator main screen, and the back key is ignored; otherwise only a
 * back image is shown, and it just finishes.
 */
package com.calvolio.user.org;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.user.R;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Lets the user join an existing organization or create a new one.
 */
@Route(path = "/user/orgjoincreat")
public class JoinCreatOrgActivity extends BaseActivity {

    public boolean hasJump = true;
    public boolean canCreat = true;
    public ImageView backImage;
    public TextView jumpText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_creat_org;
    }

    @Override
    public void initView() {
        ARouter.getInstance().inject(this);

        // updateViews reads this extra again, so this line only sets an early value that is then
        // overwritten.
        canCreat = getIntent().getBooleanExtra("extra_cancreat", true);
        backImage = (ImageView) findViewById(R.id.img_back);
        jumpText = (TextView) findViewById(R.id.tv_jump);
        // Must run after backImage and jumpText are bound above, because updateViews hides one of
        // them and wires the other.
        updateViews();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        findViewById(R.id.rela_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/agency/join").withBoolean("hasJump", hasJump).navigation();
            }
        });
        findViewById(R.id.rela_creat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canCreat defaults to true, so creation is refused only when the caller
                // explicitly passed false.
                if (canCreat) {
                    ARouter.getInstance().build("/agency/creat").withBoolean("hasJump", hasJump).navigation();
                } else {
                    showToast(getString(R.string.org_oneid_oneorg));
                }
            }
        });
    }

    private void onJoinTransClick(View view) {
        openTransMain();
        finish();
    }

    public final void openTransMain() {
        // NEW_TASK together with CLEAR_TASK removes every activity in the current task, this one
        // included, so the translator main screen becomes the only screen and back cannot return
        // here.
        ARouter.getInstance().build("/trans/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void updateViews() {
        hasJump = getIntent().getBooleanExtra("hasJump", true);
        canCreat = getIntent().getBooleanExtra("extra_cancreat", true);
        // Both views are hidden first and exactly one is then shown, so repeated calls never leave
        // both visible.
        backImage.setVisibility(View.GONE);
        jumpText.setVisibility(View.GONE);
        if (hasJump) {
            jumpText.setVisibility(View.VISIBLE);
            jumpText.setOnClickListener(view -> onJoinTransClick(view));
        } else {
            backImage.setVisibility(View.VISIBLE);
            backImage.setOnClickListener(view -> onBackClick(view));
        }
    }

    @Override
    public void onBackPressed() {
        if (hasJump) {
            // back is ignored while the skip option is offered
        } else {
            super.onBackPressed();
        }
    }
}
