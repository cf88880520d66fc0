/*
 * Robolectric tests walk an org founder through the translation centre: the home page's native
 * language and call switch, the prompt shown to a user without an org, the translator list split
 * into outer and inner, accepting applications, searching translators by keyword and filters,
 * choosing translators for an agenda language, and the languages an accepted applicant serves in.
 * Backend state is seeded through centreHandler before each screen opens, and ShadowActivity is
 * used to read or pass results that Device does not deliver. Several tests reach the translator
 * list through openTranslators, which passes an OrgDetail with the founder flag set to
 * OrgTransCenterActivity.
 */
package com.calvolio.meeting.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvolio.corelib.entity.org.OrgDetail;
import com.calvolio.corelib.entity.org.OrgObserver;
import com.calvolio.corelib.entity.login.VCode;
import com.calvolio.meeting.R;
import com.calvolio.meeting.detail.SearchTranslatorActivity;
import com.calvolio.meeting.ui.transCenter.TransCenterActivity;
import com.calvolio.meeting.ui.transCenter.TransManageActivity;
import com.calvolio.meeting.ui.transCenter.TransReviewActivity;
import com.calvolio.user.org.JoinCreatOrgActivity;
import com.calvolio.user.ui.OrgTransCenterActivity;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import backend.Account;
import backend.CentreHandler;
import user.AppEnvironment;

/** The translation centre of an org founder: its home, the translator list, reviews, search. */
@RunWith(RobolectricTestRunner.class)
public class TransCentreTest extends CentreTestBase {

    @Test
    public void setsNativeLanguageAndCallConfig() {
        TransCenterActivity home = (TransCenterActivity) route("/service/transCenter");
        // The native language row opens a list dialog, and tapping Japanese saves "ja" as
        // originalLanguage in the UserInfo that AppEnvironment holds.
        device.click(R.id.ll_my_native);
        device.runUntil(() -> device.dialog() != null);
        View dialog = device.dialog().getWindow().getDecorView();
        layout(dialog);
        tapRow(dialog, "Japanese");
        device.runUntil(() -> AppEnvironment.getInstance().getUserInfo().originalLanguage != null);
        assertEquals("ja", AppEnvironment.getInstance().getUserInfo().originalLanguage.id);

        // Turning on the outer switch sends the call config; the backend stores an array for my
        // account whose second entry becomes 1, matching callConfig.o in the user info.
        device.click(R.id.sb_out_trans);
        device.runUntil(() -> backend.centreHandler.callConfigs.containsKey(me.id));
        // The extra 200 ms lets the response reach the switch and the user info before they are
        // checked.
        device.run(200);
        assertEquals(1, backend.centreHandler.callConfigs.get(me.id)[1]);
        assertTrue(((SwitchButton) home.findViewById(R.id.sb_out_trans)).isChecked());
        assertEquals(1, AppEnvironment.getInstance().getUserInfo().callConfig.o);
    }

    @Test
    public void withoutAnOrgPromptsToJoinOne() {
        // With orgId 0 the home page hides its team layout, and tapping the content shows the
        // cloud translation prompt instead of opening the centre.
        info.orgId = 0;
        TransCenterActivity home = (TransCenterActivity) route("/service/transCenter");
        assertEquals(View.GONE, home.tmLayout.getVisibility());
        device.click(R.id.rl_content);
        assertTrue(device.screen(), device.screen().contains(home.getString(R.string.cloud_trans_prompt)));
        // Confirming the prompt leads to JoinCreatOrgActivity, where the user can join or create
        // an org.
        device.click(R.id.confirm_dialog_ok);
        assertEquals(device.screen(), JoinCreatOrgActivity.class, device.runUntil(() -> device.top() instanceof JoinCreatOrgActivity).getClass());
    }

    @Test
    public void listsTheOrgsTranslators() {
        Account bob = someone("Bob"), carol = someone("Carol"), dan = someone("Dan");
        // Bob and Carol are added with false and Dan with true, which the list shows as 2 outer
        // and 1 inner translator.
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
        // Two pending applications are accepted in turn, each with a confirm dialog, and the list
        // shrinks from 2 to 1 after Bob and to 0 after Carol.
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
        // Both applications end with status 1, Bob is in the org's outer map, and the empty list
        // shows the empty_trans text.
        assertEquals(1, b.status);
        assertEquals(1, c.status);
        assertTrue(backend.centreHandler.outer.get(org.id).containsKey(bob.id));
        assertEquals(review.getString(R.string.empty_trans), ((TextView) review.findViewById(R.id.empty_layout).findViewById(R.id.tv_empty)).getText().toString());
    }

    /**
     * The filter dialog nests a list of labels inside each group row; both are laid out because
     * findViewHolderForAdapterPosition finds only rows that have views.
     */
    private void tapFilter(androidx.recyclerview.widget.RecyclerView groups, int group, String label) {
        layout(groups);
        View list = groups.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.rv_list);
        layout(list);
        View v = find(list, label);
        while (v.getParent() != list) v = (View) v.getParent();
        v.performClick();
        device.run(0);
    }

    @Test
    public void searchesTranslatorsByKeywordAndFilters() {
        Account bob = someone("Bob"), carol = someone("Carol"), dan = someone("Dan");
        // Each profile has a native language, a sex, two further values, a remark and one or more
        // language pairs; the remarks and pairs are what the searches below match.
        backend.centreHandler.profile(bob.id, "zh", "Male", "3", "1", "Trade fairs", "zh⇔en");
        backend.centreHandler.profile(carol.id, "en", "Female", "5", "2", "Medical congresses", "en⇔ja", "zh⇔ja");
        backend.centreHandler.profile(dan.id, "ja", "Male", "1", "1,2", "Any field", "zh⇔ja");
        // Search is reached from EventTransManageActivity's top-right button, and the wait holds
        // until all three profiles are listed.
        device.start(com.calvolio.event.EventTransManageActivity.createIntent(device.app, 0));
        device.run(0);
        device.click(R.id.top_right_tv);
        SearchTranslatorActivity search = (SearchTranslatorActivity) device.runUntil(() -> device.top() instanceof SearchTranslatorActivity
                && ((SearchTranslatorActivity) device.top()).translatorAdapter.getData().size() == 3);

        device.click(R.id.search_text);
        device.type(R.id.search_edit, "medical");
        ((TextView) device.dialog().findViewById(R.id.search_edit)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // Only Carol's remark contains "medical", so one result remains.
        device.runUntil(() -> search.translatorAdapter.getData().size() == 1);
        assertEquals("Carol", search.translatorAdapter.getData().get(0).user.nickName);
        // iv_del clears the keyword so the filter runs over every profile.
        device.click(R.id.iv_del);

        device.click(R.id.search_filter);
        device.runUntil(() -> device.dialog() != null);
        androidx.recyclerview.widget.RecyclerView groups = device.dialog().findViewById(R.id.filter_rv);
        // A single label in group 1 is refused with a toast that asks for at least two; adding
        // Mandarin lets the filter apply, and the zh⇔ja pairs of Carol and Dan match while Bob's
        // zh⇔en does not.
        tapFilter(groups, 1, "Japanese");
        device.click(R.id.filter_confirm);
        assertEquals(search.getString(R.string.choose_at_least_2) + search.getString(R.string.lang_level), start.Device.toast());
        tapFilter(groups, 1, "Mandarin");
        device.click(R.id.filter_confirm);
        device.runUntil(() -> search.translatorAdapter.getData().size() == 2);
        layout(search.recyclerView);
        assertTrue(device.screen(), device.screen().contains("Carol") && device.screen().contains("Dan") && !device.screen().contains("Bob"));
    }

    @Test
    public void picksALabelAgainAfterResettingTheFilters() {
        // The backend lives for the whole class: names and remarks that the other searches here don't match
        Account erin = someone("Erin"), fay = someone("Fay");
        backend.centreHandler.profile(erin.id, "zh", "Female", "3", "1", "Court hearings", "zh⇔en");
        backend.centreHandler.profile(fay.id, "en", "Female", "3", "1", "Court hearings", "en⇔zh");
        device.start(com.calvolio.event.EventTransManageActivity.createIntent(device.app, 0));
        device.run(0);
        device.click(R.id.top_right_tv);
        SearchTranslatorActivity search = (SearchTranslatorActivity) device.runUntil(() -> device.top() instanceof SearchTranslatorActivity
                && names((SearchTranslatorActivity) device.top()).containsAll(java.util.List.of("Erin", "Fay")));
        device.click(R.id.search_filter);
        device.runUntil(() -> device.dialog() != null);
        androidx.recyclerview.widget.RecyclerView groups = device.dialog().findViewById(R.id.filter_rv);
        // English is chosen, the filters are reset, and English is chosen again; reset must clear
        // the first choice, or the second tap would clear it instead.
        tapFilter(groups, 0, "English");
        device.click(R.id.filter_reset);
        tapFilter(groups, 0, "English");
        device.click(R.id.filter_confirm);
        // Fay's native language is en and Erin's is zh, so the English filter keeps Fay and drops
        // Erin.
        device.runUntil(() -> !names(search).contains("Erin"));
        assertTrue(names(search).toString(), names(search).contains("Fay") && !names(search).contains("Erin"));
        // Erin's and Fay's applications are removed, so other tests in this class don't see them.
        backend.userHandler.applications.keySet().removeAll(java.util.List.of(erin.id, fay.id));
    }

    /**
     * names collects the nicknames in adapter order, which the waits and the failure message use.
     */
    private static java.util.List<String> names(SearchTranslatorActivity search) {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.calvolio.corelib.entity.session.SearchItem item : search.translatorAdapter.getData()) names.add(item.user.nickName);
        return names;
    }

    @Test
    public void selectsTranslatorsForAnAgendaLanguage() {
        Account bob = someone("Bob"), carol = someone("Carol"), dan = someone("Dan");
        backend.centreHandler.translator(org.id, bob.id, false, "zh", "en");
        backend.centreHandler.translator(org.id, carol.id, false, "en", "ja");
        backend.centreHandler.translator(org.id, dan.id, true, "zh", "ja");
        // Bob already translates into English here, Dan into Japanese (locked for this language)
        VCode b = new VCode(bob.id, "en"), d = new VCode(dan.id, "ja");
        // The select intent is for "en" and carries Bob's and Dan's codes as the current picks.
        TransManageActivity list = (TransManageActivity) device.start(TransManageActivity.createSelectIntent(device.app, true, "en", java.util.List.of(b, d)));
        device.runUntil(() -> ((TextView) list.findViewById(R.id.tv_inner_title)).getText().toString().endsWith("(1)"));
        androidx.recyclerview.widget.RecyclerView outer = list.findViewById(R.id.rv_outer_trans), inner = list.findViewById(R.id.rv_inner_trans);
        layout(outer);
        layout(inner);
        // Carol is tapped in the outer list and Dan in the inner one; the result holds only Bob,
        // chosen in advance, and Carol, in that order.
        tapRow(outer, "Carol");
        tapRow(inner, "Dan");
        device.click(R.id.top_right_tv);
        ShadowActivity shadow = Shadows.shadowOf(list);
        assertEquals(android.app.Activity.RESULT_OK, shadow.getResultCode());
        java.util.List<?> picked = (java.util.List<?>) shadow.getResultIntent().getSerializableExtra("UserSimpleInfo");
        assertEquals(2, picked.size());
        assertEquals("Bob", ((com.calvolio.corelib.entity.common.UserSimpleInfo) picked.get(0)).nickName);
        assertEquals("Carol", ((com.calvolio.corelib.entity.common.UserSimpleInfo) picked.get(1)).nickName);
    }

    /** Review: an accepted applicant serves the org in the languages of their translator application. */
    @Test
    public void anAcceptedApplicantServesInTheLanguagesOfTheirApplication() {
        Account bob = someone("Bob");
        // Bob's profile pairs Japanese with Mandarin, and after he is accepted the list shows
        // those two languages.
        backend.centreHandler.profile(bob.id, "ja", "Male", "1", "1", "", "ja⇔zh");
        backend.centreHandler.apply(org.id, bob.id, "I speak Japanese");
        openTranslators();
        device.click(R.id.iv_outer_review);
        TransReviewActivity review = (TransReviewActivity) device.runUntil(() -> device.top() instanceof TransReviewActivity
                && ((TransReviewActivity) device.top()).adapter.getData().size() == 1);
        layout(review.recyclerView);
        review.recyclerView.getChildAt(0).findViewById(R.id.tv_accept).performClick();
        device.run(0);
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> review.adapter.getData().isEmpty());
        // openTranslators opens the list again, so it loads from the backend after the accept.
        TransManageActivity list = openTranslators();
        device.runUntil(() -> ((TextView) list.findViewById(R.id.tv_outer_title)).getText().toString().endsWith("(1)"));
        layout(list.findViewById(R.id.rv_outer_trans));
        assertTrue(device.screen(), device.screen().contains("Japanese、Mandarin"));
    }
}
