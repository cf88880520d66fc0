package com.calvolio.meeting.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgObserver;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.transCenter.TransCenterActivity;
import com.calvolio.meeting.ui.transCenter.TransManageActivity;
import com.calvolio.meeting.ui.transCenter.TransReviewActivity;
import com.calvolio.user.org.JoinCreatOrgActivity;
import com.calvolio.user.ui.OrgTransCenterActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.CentreHandler;
import user.AppEnvironment;

/** TC-HOME, TC-TRANSLIST, TC-REVIEW: the translation centre of an org founder. */
@RunWith(RobolectricTestRunner.class)
public class TransCentreTest extends CentreTestBase {

    @Test
    public void setsNativeLanguageAndCallConfig() {
        TransCenterActivity home = (TransCenterActivity) route("/service/transCenter");
        device.click(R.id.ll_my_native);
        device.runUntil(() -> device.dialog() != null);
        View dialog = device.dialog().getWindow().getDecorView();
        layout(dialog);
        tapRow(dialog, "Japanese");
        device.runUntil(() -> AppEnvironment.getInstance().getUserInfo().originalLanguage != null);
        assertEquals("ja", AppEnvironment.getInstance().getUserInfo().originalLanguage.id);

        device.click(R.id.sb_out_trans);
        device.runUntil(() -> backend.centreHandler.callConfigs.containsKey(me.id));
        device.run(200);
        assertEquals(1, backend.centreHandler.callConfigs.get(me.id)[1]);
        assertTrue(((SwitchButton) home.findViewById(R.id.sb_out_trans)).isChecked());
        assertEquals(1, AppEnvironment.getInstance().getUserInfo().callConfig.o);
    }

    @Test
    public void withoutAnOrgPromptsToJoinOne() {
        info.orgId = 0;
        TransCenterActivity home = (TransCenterActivity) route("/service/transCenter");
        assertEquals(View.GONE, home.tmLayout.getVisibility());
        device.click(R.id.rl_content);
        assertTrue(device.screen(), device.screen().contains(home.getString(R.string.cloud_trans_prompt)));
        device.click(R.id.confirm_dialog_ok);
        assertEquals(device.screen(), JoinCreatOrgActivity.class, device.runUntil(() -> device.top() instanceof JoinCreatOrgActivity).getClass());
    }

    private TransManageActivity openTranslators() {
        OrgDetail detail = new OrgDetail();
        detail.orgId = org.id;
        detail.title = org.title;
        detail.observer = new OrgObserver();
        detail.observer.founder = true;
        OrgTransCenterActivity center = (OrgTransCenterActivity) device.start(new Intent(device.app, OrgTransCenterActivity.class).putExtra("extra_org_detail", detail));
        device.run(0);
        layout(center.mRv);
        tapRow(center.mRv, center.getString(com.calvolio.user.R.string.org_trans));
        return (TransManageActivity) device.runUntil(() -> device.top() instanceof TransManageActivity);
    }

    @Test
    public void listsTheOrgsTranslators() {
        Account bob = someone("Bob"), carol = someone("Carol"), dan = someone("Dan");
        backend.centreHandler.translator(org.id, bob.id, false, "zh", "en");
        backend.centreHandler.translator(org.id, carol.id, false, "en", "ja");
        backend.centreHandler.translator(org.id, dan.id, true, "zh", "ja");
        TransManageActivity list = openTranslators();
        device.runUntil(() -> ((TextView) list.findViewById(R.id.tv_outer_title)).getText().toString().endsWith("(2)"));
        assertTrue(((TextView) list.findViewById(R.id.tv_inner_title)).getText().toString().endsWith("(1)"));
        layout(list.findViewById(R.id.rv_outer_trans));
        assertTrue(device.screen(), device.screen().contains("Bob") && device.screen().contains("Carol") && device.screen().contains("Dan"));
    }

    @Test
    public void acceptsTranslatorApplications() {
        Account bob = someone("Bob"), carol = someone("Carol");
        CentreHandler.TransApply b = backend.centreHandler.apply(org.id, bob.id, "I speak Japanese");
        CentreHandler.TransApply c = backend.centreHandler.apply(org.id, carol.id, "Hire me");
        openTranslators();
        device.click(R.id.iv_outer_review);
        TransReviewActivity review = (TransReviewActivity) device.runUntil(() -> device.top() instanceof TransReviewActivity
                && ((TransReviewActivity) device.top()).adapter.getData().size() == 2);
        for (String who : new String[]{"Bob", "Carol"}) {
            layout(review.recyclerView);
            View row = find(review.recyclerView, who);
            while (row.getParent() != review.recyclerView) row = (View) row.getParent();
            row.findViewById(R.id.tv_accept).performClick();
            device.run(0);
            device.click(R.id.confirm_dialog_ok);
            int left = who.equals("Bob") ? 1 : 0;
            device.runUntil(() -> review.adapter.getData().size() == left);
        }
        assertEquals(1, b.status);
        assertEquals(1, c.status);
        assertTrue(backend.centreHandler.outer.get(org.id).containsKey(bob.id));
        assertEquals(review.getString(R.string.empty_trans), ((TextView) review.findViewById(R.id.empty_layout).findViewById(R.id.tv_empty)).getText().toString());
    }
}
