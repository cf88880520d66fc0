/*
 * Robolectric tests cover an org's recruit posts for translators: the founder's own list, the
 * publish and edit form, the post detail with close and open, a public search of open posts across
 * orgs, and SelfIntroActivity used as a one-field nickname editor. Posts are seeded in the backend
 * before the screens open, and the tests read the backend's Recruit objects after UI actions to
 * see what the screens sent. openMyRecruits reaches the list through the translator centre and
 * waits for an exact row count, so each test's seeding must match the count it passes.
 */
package com.calvolio.meeting.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calvolio.meeting.R;
import com.calvolio.meeting.apply.SelfIntroActivity;
import com.calvolio.meeting.ui.find.FindActivity;
import com.calvolio.meeting.ui.find.RecruitActivity;
import com.calvolio.meeting.ui.org.OrgAuditActivity;
import com.calvolio.meeting.ui.transCenter.MyRecruitActivity;
import com.calvolio.meeting.ui.transCenter.RecruitDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.Account;
import backend.CentreHandler;
import backend.UserHandler;
import start.Device;

/** An org's recruit posts for translators (mine, the form, the detail, finding them); the one-field editor. */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest extends CentreTestBase {

    /**
     * The path runs translator management, then its add button, then the recruit entry, and the
     * wait holds until the adapter has exactly count rows.
     */
    private MyRecruitActivity openMyRecruits(int count) {
        openTranslators();
        device.click(R.id.iv_outer_add);
        device.click(R.id.tv_recruit_trans);
        return (MyRecruitActivity) device.runUntil(() -> device.top() instanceof MyRecruitActivity
                && ((MyRecruitActivity) device.top()).adapter.getData().size() == count);
    }

    @Test
    public void listsMyPostsAndPublishesOne() {
        // Two posts belong to Acme and one to Globo, an org founded by Bob, so only Acme's two may
        // appear in my list.
        backend.centreHandler.recruit(org.id, me.id, "ja", "Japanese interpreters");
        backend.centreHandler.recruit(org.id, me.id, "en", "English team");
        backend.centreHandler.recruit(backend.userHandler.org("Globo", someone("Bob").id).id, 0, "en", "Not mine");
        MyRecruitActivity mine = openMyRecruits(2);
        layout(mine.recyclerView);
        // Each row shows the org name, so Acme present and Globo absent shows that the list is
        // limited to this org.
        assertTrue(device.screen(), device.screen().contains("Acme") && !device.screen().contains("Globo"));

        // top_right_tv on my list opens an empty RecruitActivity form.
        RecruitActivity form = (RecruitActivity) device.click(R.id.top_right_tv);
        // An empty form fails on the native language first; once English is picked, the next
        // publish fails on the remarks, so the two toasts come in this order.
        device.click(R.id.tv_publish);
        assertEquals(form.getString(R.string.choose_a_native_lang), Device.toast());
        device.click(R.id.native_layout);
        // pick waits for the list dialog to show English and then taps that row.
        pick("English");
        device.click(R.id.tv_publish);
        assertEquals(form.getString(R.string.choose_enter_remarks), Device.toast());
        // The sex picker is opened, female chosen and confirmed; the backend later stores it as
        // "Female".
        device.click(R.id.sex_layout);
        device.click(R.id.sex_female_rl);
        device.click(R.id.sex_confirm);
        device.type(R.id.et_remark, "Medical interpreters");
        device.click(R.id.tv_publish);
        device.runUntil(() -> form.isFinishing());
        assertEquals(form.getString(R.string.operate_successful), Device.toast());
        // The new post is read from the backend and checked for remark, language id "en", sex and
        // this org's id.
        CentreHandler.Recruit r = backend.centreHandler.recruits.get(3);
        assertEquals("Medical interpreters", r.remark);
        assertEquals("en", r.nativeLanguage);
        assertEquals("Female", r.sex);
        assertEquals(org.id, r.orgId);
    }

    @Test
    public void closesAndEditsAPost() {
        backend.centreHandler.recruit(org.id, me.id, "en", "English team");
        // The Japanese post is kept so its id, status and remark can be checked after the UI
        // actions.
        CentreHandler.Recruit post = backend.centreHandler.recruit(org.id, me.id, "ja", "Japanese interpreters");
        MyRecruitActivity mine = openMyRecruits(2);
        layout(mine.recyclerView);
        // Both rows show Acme, so tapRow takes the first match; the next assertion requires that
        // to be the Japanese post.
        tapRow(mine.recyclerView, "Acme");
        RecruitDetailActivity detail = (RecruitDetailActivity) device.runUntil(() -> device.top() instanceof RecruitDetailActivity);
        assertEquals(post.recruitId, detail.recruitId);
        // An open post offers Close; after the tap the backend status is 0 and the label turns to
        // Open.
        assertEquals(detail.getString(R.string.close), detail.controlText.getText().toString());
        device.click(R.id.tv_control);
        device.runUntil(() -> post.status == 0 && detail.controlText.getText().toString().equals(detail.getString(R.string.open)));
        assertEquals(detail.getString(R.string.operate_successful), Device.toast());

        // tv_modify opens the same form in edit mode, where the publish button reads save.
        RecruitActivity form = (RecruitActivity) device.click(R.id.tv_modify);
        assertEquals(form.getString(R.string.save), ((TextView) form.findViewById(R.id.tv_publish)).getText().toString());
        device.type(R.id.et_remark, "Japanese and Korean interpreters");
        device.click(R.id.tv_publish);
        // The wait ends when the form finishes or leaves the top; resultTo then gives its result
        // to the detail under code 100, and the detail shows the new remark.
        device.runUntil(() -> form.isFinishing() || device.top() != form);
        resultTo(form, 100);
        assertEquals("Japanese and Korean interpreters", post.remark);
        assertEquals("Japanese and Korean interpreters", detail.descText.getText().toString());

        // Back from the detail, resultTo refreshes my list, whose first row carries the status 0
        // set by the close.
        device.click(R.id.iv_back);
        resultTo(detail, 100);
        assertEquals(0, mine.adapter.getData().get(0).status);
    }

    @Test
    public void findsOpenPostsOfOrgs() {
        UserHandler.Org globo = backend.userHandler.org("Globo", someone("Bob").id);
        UserHandler.Org initech = backend.userHandler.org("Initech", someone("Carol").id);
        // A member of each org posts; the third post is closed at once by setting its status to 0,
        // so only two open posts are found.
        backend.centreHandler.recruit(globo.id, globo.members.iterator().next(), "ja", "Japanese interpreters");
        backend.centreHandler.recruit(initech.id, initech.members.iterator().next(), "en", "Medical team");
        backend.centreHandler.recruit(initech.id, initech.members.iterator().next(), "en", "Closed post").status = 0;
        FindActivity find = (FindActivity) route("/service/find");
        device.runUntil(() -> find.adapter.getData().size() == 2);
        device.click(R.id.search_text);
        device.type(R.id.search_edit, "medical");
        ((TextView) device.dialog().findViewById(R.id.search_edit)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The lower-case keyword "medical" matches the remark "Medical team", leaving a single
        // Initech row.
        device.runUntil(() -> find.adapter.getData().size() == 1);
        layout(find.recyclerView);
        assertTrue(device.screen(), device.screen().contains("Initech") && !device.screen().contains("Globo"));
        // ll_org in that row opens OrgAuditActivity, which lists the org's post.
        find.recyclerView.getChildAt(0).findViewById(R.id.ll_org).performClick();
        OrgAuditActivity audit = (OrgAuditActivity) device.runUntil(() -> device.top() instanceof OrgAuditActivity);
        assertTrue(device.screen(), device.screen().contains("Medical team"));
    }

    @Test
    public void editsANicknameAndSavesOnlyANonBlankOne() {
        // The launch intent carries a title, the prefilled text and a 20-character limit.
        SelfIntroActivity edit = (SelfIntroActivity) device.start(SelfIntroActivity.getLaunchIntent(device.app, "Edit nickname", "Ann", 20));
        device.run(0);
        assertTrue(device.screen(), device.screen().contains("Edit nickname") && device.screen().contains("Ann"));
        TextView save = edit.findViewById(R.id.top_right_tv);
        // Text of only spaces disables save, and a non-blank entry enables it again.
        device.type(R.id.self_intro_input, "   ");
        assertFalse(save.isEnabled());
        device.type(R.id.self_intro_input, "Annie");
        assertTrue(save.isEnabled());
        // The counter shows the length of "Annie", 5, against the limit of 20.
        assertEquals("5/20", ((TextView) edit.findViewById(R.id.item_apply_count)).getText().toString());
        // Save finishes the screen with RESULT_OK and puts the text under the "SelfIntro" extra.
        save.performClick();
        org.robolectric.shadows.ShadowActivity shadow = Shadows.shadowOf(edit);
        assertTrue(edit.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Annie", shadow.getResultIntent().getStringExtra("SelfIntro"));
    }

    @Test
    public void savesAPrefilledNicknameUnchanged() {
        SelfIntroActivity edit = (SelfIntroActivity) device.start(SelfIntroActivity.getLaunchIntent(device.app, "Edit nickname", "Ann", 20));
        device.run(0);
        // The prefilled "Ann" counts 3 of 20 and save is enabled without typing, so the unchanged
        // text comes back.
        assertEquals("3/20", ((TextView) edit.findViewById(R.id.item_apply_count)).getText().toString());
        TextView save = edit.findViewById(R.id.top_right_tv);
        assertTrue(save.isEnabled());
        save.performClick();
        assertEquals("Ann", Shadows.shadowOf(edit).getResultIntent().getStringExtra("SelfIntro"));
    }
}
