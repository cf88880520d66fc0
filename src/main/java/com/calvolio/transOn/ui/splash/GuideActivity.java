/*
 * Guide screen shown to users who are not logged in. A horizontal list pages through three images
 * with localized text, and the login and register buttons open FlashLoginActivity. On start it
 * finishes every other activity so it becomes the only screen, and it asks the one-click login SDK
 * for phone info, which it only logs. Back must be pressed twice within 2 seconds to leave.
 */
package com.calvolio.transOn.ui.splash;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvolio.corelib.base.BaseActivity;
import com.calvolio.transOn.R;
import com.calvolio.transOn.ui.login.FlashLoginActivity;

import java.util.Arrays;

import app.util.CommonUtils;
import app.util.LogUtils;

/**
 * 启动引导页
 */
public class GuideActivity extends BaseActivity {

    /**
     * Filled by GuideActivity_ViewBinding from guide_rv.
     */
    @BindView(R.id.guide_rv)
    public RecyclerView recyclerView;

    /**
     * Time of the last back press in ms. It starts at 0, so the first press is always far more
     * than 2000 ms later and only shows the toast.
     */
    public long lastBackPressTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initView() {
        // After this runs, no other screen stays on the stack behind the guide, including the
        // splash or the cancellation result screen.
        com.blankj.utilcode.util.ActivityUtils.finishAllActivitiesExceptNewest();
        // 内容延伸到系统栏下
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(GuideActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The three strings only set the page count. convert ignores the item and picks images by
        // position.
        recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_guide, Arrays.asList("1", "2", "3")) {
            @Override
            public void convert(BaseViewHolder helper, String item) {
                // position indexes the three-entry arrays in getGuideTextResource and the branches
                // below, so it must be 0 to 2.
                int position = helper.getBindingAdapterPosition();
                helper.setImageResource(R.id.guide_text_iv, getGuideTextResource(position));
                // All three dots are reset to the inactive shape first because view holders are
                // reused. Then only the current page's dot is highlighted.
                helper.setBackgroundResource(R.id.v_indicator1, R.drawable.shape_b9c1d4_8);
                helper.setBackgroundResource(R.id.v_indicator2, R.drawable.shape_b9c1d4_8);
                helper.setBackgroundResource(R.id.v_indicator3, R.drawable.shape_b9c1d4_8);
                if (position == 0) {
                    helper.setImageResource(R.id.guide_img_iv, R.drawable.ic_guide_img1);
                    helper.setBackgroundResource(R.id.v_indicator1, R.drawable.shape_0891f7_8);
                } else if (position == 1) {
                    helper.setImageResource(R.id.guide_img_iv, R.drawable.ic_guide_img2);
                    helper.setBackgroundResource(R.id.v_indicator2, R.drawable.shape_0891f7_8);
                } else if (position == 2) {
                    helper.setImageResource(R.id.guide_img_iv, R.drawable.ic_guide_img3);
                    helper.setBackgroundResource(R.id.v_indicator3, R.drawable.shape_0891f7_8);
                }
            }
        });
        // Snaps flings so the list settles on exactly one page at a time.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestPhoneInfo();
    }

    public final void requestPhoneInfo() {
        // The code and result are only logged. Nothing in this screen reads the phone info.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> LogUtils.logDebugWithTag("getPhoneInfo", "code:" + code + ", result:" + result));
    }

    /**
     * Matches CommonUtils.getLanguageName() case-insensitively against nine names and returns the
     * image at position. For example, "japanese" with position 1 returns jp[1]. Any other name
     * falls through to en. The vi array holds the same English resources as en.
     */
    public final int getGuideTextResource(int position) {
        String language = CommonUtils.getLanguageName();
        int[] zh = new int[]{R.mipmap.ic_guide_text1, R.mipmap.ic_guide_text2, R.mipmap.ic_guide_text3};
        int[] en = new int[]{R.drawable.ic_guide_text_en1, R.drawable.ic_guide_text_en2, R.drawable.ic_guide_text_en3};
        int[] jp = new int[]{R.drawable.ic_guide_text_jp1, R.drawable.ic_guide_text_jp2, R.drawable.ic_guide_text_jp3};
        int[] kr = new int[]{R.drawable.ic_guide_text_kr1, R.drawable.ic_guide_text_kr2, R.drawable.ic_guide_text_kr3};

        int[] es = new int[]{R.drawable.ic_guide_text_es1, R.drawable.ic_guide_text_es2, R.drawable.ic_guide_text_es3};
        int[] vi = new int[]{R.drawable.ic_guide_text_en1, R.drawable.ic_guide_text_en2, R.drawable.ic_guide_text_en3};
        int[] ru = new int[]{R.drawable.ic_guide_text_ru1, R.drawable.ic_guide_text_ru2, R.drawable.ic_guide_text_ru3};
        int[] fr = new int[]{R.drawable.ic_guide_text_fr1, R.drawable.ic_guide_text_fr2, R.drawable.ic_guide_text_fr3};
        int[] de = new int[]{R.drawable.ic_guide_text_ge1, R.drawable.ic_guide_text_ge2, R.drawable.ic_guide_text_ge3};

        if ("Chinese".equalsIgnoreCase(language)) {
            return zh[position];
        } else if ("English".equalsIgnoreCase(language)) {
            return en[position];
        } else if ("Japanese".equalsIgnoreCase(language)) {
            return jp[position];
        } else if ("Korean".equalsIgnoreCase(language)) {
            return kr[position];
        } else if ("Spanish".equalsIgnoreCase(language)) {
            return es[position];
        } else if ("Vietnamese".equalsIgnoreCase(language)) {
            return vi[position];
        } else if ("Russian".equalsIgnoreCase(language)) {
            return ru[position];
        } else if ("French".equalsIgnoreCase(language)) {
            return fr[position];
        } else if ("German".equalsIgnoreCase(language)) {
            return de[position];
        }

        return en[position];

    }

    public void onLogin(View view) {
        // true opens the login mode, and false below opens register, in the same
        // FlashLoginActivity.
        startActivity(FlashLoginActivity.createIntent(this, true));
    }

    public void onRegister(View view) {
        startActivity(FlashLoginActivity.createIntent(this, false));
    }

    @Override
    public void onBackPressed() {
        long thisPressTime = System.currentTimeMillis();
        // Example: the first press at t=10000 shows the toast and stores 10000. A press at 11500
        // differs by 1500, which is under 2000, so it exits. A press at 12500 would differ by
        // 2500, so it would toast again and store 12500.
        if (thisPressTime - lastBackPressTime < 2000L) {
            super.onBackPressed();
            finish();
        } else {
            showToast(getString(R.string.press_again_quit));
            lastBackPressTime = thisPressTime;
        }
    }
}
