/*
 * Seeds an org owned by the signed-in user and walks its management screens. Each check reads the
 * result straight from the backend's collections: member and admin sets, member records,
 * customers, translators, sessions. Every test first calls home(), which fills the shared fields
 * org, bob, carol and dan. Those fields stay null until home() has run. Swipe menus, tabs and
 * confirm dialogs are driven through helpers that find rows by shown text. Child screens' results
 * are handed back by hand where the parent must refresh.
 */
package com.calvolio.meeting.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calvolio.corelib.entity.common.UserSimpleInfo;
import com.calvolio.corelib.entity.org.MemberItem;
import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.org.MemAuditActivity;
import com.calvolio.meeting.ui.org.MemConfigActivity;
import com.calvolio.meeting.ui.org.MemIntroActivity;
import com.calvolio.meeting.ui.org.MemSettingActivity;
import com.calvolio.meeting.ui.org.MemberInfoActivity;
import com.calvolio.meeting.ui.session.SessionAuditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.Set;

import backend.Account;
import backend.OrgHandler;
import backend.UserHandler;

/** A founder manages the org's people: members, their audit, config, settings and info pages, customers and their assignment, translators, session audit. */
@RunWith(RobolectricTestRunner.class)
public class OrgMembersTest extends OrgTestBase {
    /**
     * Set by home() at the start of each test; null before it.
     */
    UserHandler.Org org;
    Account bob, carol, dan;

    /** My org with member Bob and applicants Carol and Dan; my profile loaded; its home open. */
    OrgActivity home() throws Exception {
        org = backend.orgHandler.org("Alpha Org", me.id);
        bob = user("Bob");
        carol = user("Carol");
        dan = user("Dan");
        // Bob joins the member set directly. Carol and Dan get only member records with a remark,
        // which is how the applicant tab finds them.
        org.members.add(bob.id);
        for (Account a : new Account[] {carol, dan}) {
            OrgHandler.Member m = new OrgHandler.Member();
            m.org = org.id;
            m.user = a.id;
            m.remark = a.nick + " from sales";
            backend.orgHandler.members.add(m);
        }
        profile();
        route("/agency/mylist");
        OrgActivity home = (OrgActivity) row("Alpha Org");
        // The page's org details arrive asynchronously. Tapping entries before then would act with
        // no org loaded.
        device.runUntil(() -> home.orgDetail != null);
        return home;
    }

    /** Taps the swipe-menu item with this label on the row that shows the text. */
    void swipeMenu(String rowText, String label) {
        // Climbs from the text up to its SwipeMenuLayout, because the menu items are children of
        // that layout and not of the row.
        View swiped = rowView(rowText);
        while (!(swiped instanceof com.yanzhenjie.recyclerview.SwipeMenuLayout)) swiped = (View) swiped.getParent();
        View item = (View) find(swiped, label).getParent();
        // Scrolling by the menu container's width shows the hidden items, so they are laid out as
        // visible before the click.
        swiped.scrollTo(((View) item.getParent()).getWidth(), 0);     // the finger swipes the row open
        item.performClick();
        device.run(300);
    }

    @Test
    public void acceptsAndRemovesMembers() throws Exception {
        home();
        OrgMemberActivity page = (OrgMemberActivity) row("Organisation member");
        device.runUntil(() -> front("Bob") != null);
        // The founder's row is found by the text "User" plus their id.
        swipeMenu("User" + me.id, "Remove");
        assertEquals("Can not remove admin", toast("Can not remove admin"));    // the founder's row
        swipeMenu("Bob", "Remove");
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> !org.members.contains(bob.id));
        // Tab 1 lists pending applications such as Carol's and Dan's.
        page.tabLayout.getTabAt(1).select();
        device.run(800);
        find(rowView("Carol"), "Accept").performClick();
        device.run(300);
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> org.members.contains(carol.id));
        assertFalse(org.members.contains(bob.id));
        assertTrue(org.members.contains(carol.id));
    }

    @Test
    public void auditsOneApplication() throws Exception {
        home();
        OrgMemberActivity page = (OrgMemberActivity) row("Organisation member");
        page.tabLayout.getTabAt(1).select();
        MemAuditActivity audit = (MemAuditActivity) row("Dan");
        assertEquals("Dan from sales", audit.descText.getText().toString());
        device.click(R.id.tv_reject);
        device.runUntil(audit::isFinishing);
        assertEquals("Rejected", toast("Rejected"));
        // The audit screen's result has to reach the list by hand, so the list reloads and drops
        // Dan while Carol stays.
        returnTo(page, audit);
        assertTrue(front("Dan") == null && front("Carol") != null);
        // A rejection deletes Dan's member record altogether; it is not kept with another status.
        assertEquals(null, backend.orgHandler.member(org.id, dan.id));
    }

    @Test
    public void makesAMemberAnAdminAndTranslator() throws Exception {
        home();
        row("Organisation member");
        MemConfigActivity config = (MemConfigActivity) row("Bob");
        config.adminBtn.performClick();
        device.runUntil(() -> org.admins.contains(bob.id));
        device.click(R.id.tv_edit);                               // language pairs: the user part's ability screen
        device.runUntil(() -> device.top() instanceof com.calvolio.user.trans.LanguageAbilityActivity);
        assertTrue(device.screen(), device.top() instanceof com.calvolio.user.trans.LanguageAbilityActivity);
        com.calvolio.user.trans.LanguageAbilityActivity ability = (com.calvolio.user.trans.LanguageAbilityActivity) device.top();
        androidx.recyclerview.widget.RecyclerView pairs = ability.findViewById(R.id.rv);
        // When Bob has no language pairs yet, the top-right button adds an empty row for the
        // pickers below.
        if (pairs.getAdapter().getItemCount() == 0) device.click(R.id.top_right_tv);
        device.run(200);
        pairs.getChildAt(0).findViewById(R.id.ll_native).performClick();
        row("Mandarin");
        pairs.getChildAt(0).findViewById(R.id.ll_trans).performClick();
        row("English");
        device.click(R.id.tv_save);
        returnTo(config, ability);
        device.runUntil(() -> backend.orgHandler.member(org.id, bob.id) != null);
        // Picking Mandarin as native and English as target is stored as "zh⇔en". Saving also gives
        // Bob role 2.
        assertEquals("zh⇔en", backend.orgHandler.member(org.id, bob.id).languages);
        assertEquals(2, backend.orgHandler.member(org.id, bob.id).role);
        // Forcing the switch on first makes the next click always turn it off, whatever state the
        // screen loaded with.
        config.transBtn.setChecked(true);
        config.transBtn.performClick();                           // on → off: no longer a translator
        device.run(500);
        assertTrue(org.admins.contains(bob.id));
        assertEquals(0, backend.orgHandler.member(org.id, bob.id).role);
    }

    @Test
    public void memberSettingsSwitchAdminAndRemove() throws Exception {
        home();
        // The intro screen reads a MemberItem extra keyed by the class's simple name. Without
        // orgId its settings would have no org to act on.
        MemberItem item = new MemberItem(new UserSimpleInfo(bob.id, "Bob", null), null);
        item.orgId = org.id;
        device.start(new Intent(device.app, MemIntroActivity.class).putExtra(MemberItem.class.getSimpleName(), item));
        device.run(300);
        MemSettingActivity setting = (MemSettingActivity) device.click(R.id.iv_setting);
        setting.switchButton.performClick();
        device.runUntil(() -> org.admins.contains(bob.id));
        device.click("Remove");
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> !org.members.contains(bob.id));
        assertEquals("Done", toast("Done"));
    }

    @Test
    public void answersMyCustomers() throws Exception {
        home();
        Account eve = user("Eve"), finn = user("Finn"), gina = user("Gina");
        // Arguments are org, customer, the member they belong to, and status (1 accepted, 0
        // pending, as the tabs below show).
        backend.orgHandler.customer(org, eve.id, me.id, 1);
        backend.orgHandler.customer(org, finn.id, me.id, 1);
        backend.orgHandler.customer(org, gina.id, me.id, 0);
        MyCustActivity cust = (MyCustActivity) row("My customer");
        device.runUntil(() -> front("Finn") != null);
        swipeMenu("Eve", "Remove");
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> backend.orgHandler.customers.size() == 2);
        cust.tabLayout.getTabAt(1).select();
        device.run(800);
        find(rowView("Gina"), "Accept").performClick();
        device.run(300);
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> "Apply accepted".equals(device.toast()));
        assertEquals("Apply accepted", toast("Apply accepted"));
        // After Eve's record goes, the list is [Finn, Gina]. So index 1 is Gina, now accepted
        // (status 1), and index 0 is Finn.
        assertEquals(1, backend.orgHandler.customers.get(1).status);
        assertEquals(finn.id, backend.orgHandler.customers.get(0).user);
    }

    /** A customer's pending application shows its remark on their row. */
    @Test
    public void aPendingCustomerShowsTheRemarkOfTheirApplication() throws Exception {
        home();
        Account gina = user("Gina");
        backend.orgHandler.customer(org, gina.id, me.id, 0).remark = "Met at the fair";
        MyCustActivity cust = (MyCustActivity) row("My customer");
        cust.tabLayout.getTabAt(1).select();
        device.run(800);
        rowView("Gina");
        assertTrue(device.screen(), front("Met at the fair") != null);
    }

    @Test
    public void reassignsADepartedMembersCustomers() throws Exception {
        home();
        Account hank = user("Hank"), eve = user("Eve"), finn = user("Finn");
        // Hank is never added to the org. His two customers are what the unassign list offers for
        // reassignment.
        backend.orgHandler.customer(org, eve.id, hank.id, 1);
        backend.orgHandler.customer(org, finn.id, hank.id, 1);
        ResignMemberActivity resign = (ResignMemberActivity) row("Unassign customer");
        AssignCustActivity assign = (AssignCustActivity) row("Hank");
        device.runUntil(() -> front("Finn") != null);
        assertFalse(assign.assignText.isEnabled());               // nothing picked yet
        device.click(R.id.ll_select_all);
        assignToBob(assign);
        // Both picked customers now point to Bob as their participator.
        assertEquals(bob.id, backend.orgHandler.customers.get(0).participator);
        assertEquals(bob.id, backend.orgHandler.customers.get(1).participator);
        // The right-hand title button opens the list of customers already reassigned, which should
        // hold both.
        assign.getRightTextView().performClick();
        AssignedActivity assigned = (AssignedActivity) device.run(800);
        device.runUntil(() -> assigned.adapter.getData().size() == 2);
        assertTrue(device.screen(), front("Eve") != null && front("Finn") != null);
    }

    /** "Assign to other" on the picked customers, Bob chosen and confirmed, back on the assign screen. */
    private void assignToBob(AssignCustActivity assign) throws Exception {
        // Tapping assign opens the member list as a picker. Its result reaches the assign screen
        // only through returnTo.
        OrgMemberActivity pick = (OrgMemberActivity) device.click(R.id.tv_assign);
        device.run(300);
        row("Bob");
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(pick::isFinishing);
        returnTo(assign, pick);
    }

    @Test
    public void rejectingACustomersApplicationIsNotReportedAsAccepted() throws Exception {
        home();
        Account gina = user("Gina");
        backend.orgHandler.customer(org, gina.id, me.id, 0);
        MyCustActivity cust = (MyCustActivity) row("My customer");
        cust.tabLayout.getTabAt(1).select();
        device.run(800);
        // On the pending tab the swipe item is the app's delete string. Confirming it drops the
        // application rather than accepting it.
        swipeMenu("Gina", cust.getString(R.string.delete));
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> backend.orgHandler.customers.isEmpty());
        assertTrue(backend.orgHandler.customers.isEmpty());
        assertEquals("Done", toast("Done"));
    }

    @Test
    public void aPartialReassignmentLeavesNothingPicked() throws Exception {
        home();
        Account hank = user("Hank"), eve = user("Eve"), finn = user("Finn"), gina = user("Gina");
        backend.orgHandler.customer(org, eve.id, hank.id, 1);
        backend.orgHandler.customer(org, finn.id, hank.id, 1);
        backend.orgHandler.customer(org, gina.id, hank.id, 1);
        row("Unassign customer");
        AssignCustActivity assign = (AssignCustActivity) row("Hank");
        device.runUntil(() -> front("Gina") != null);
        row("Eve");
        assignToBob(assign);
        assertEquals(bob.id, backend.orgHandler.customers.get(0).participator);
        // Eve moved to Bob, so 2 of Hank's 3 customers remain. The selection is cleared, so the
        // button stays disabled.
        assertEquals("2 customers to assign", assign.countText.getText().toString());
        assertEquals("Assign to other", assign.assignText.getText().toString());
        assertFalse(assign.assignText.isEnabled());
    }

    @Test
    public void managesTheOrgsTranslators() throws Exception {
        home();
        Account ivy = user("Ivy"), jack = user("Jack"), kim = user("Kim"), lee = user("Lee");
        // Arguments are org, user, a false flag, and the from and to languages. The backend's
        // outer map holds each org's translators by user id.
        backend.centreHandler.translator(org.id, ivy.id, false, "zh", "en");
        backend.centreHandler.translator(org.id, jack.id, false, "ja", "zh");
        backend.centreHandler.apply(org.id, kim.id, "Kim: EN-ZH");
        backend.CentreHandler.TransApply leeApply = backend.centreHandler.apply(org.id, lee.id, "Lee: JA-ZH");
        OrgTransActivity page = (OrgTransActivity) route("/agency/trans");
        device.runUntil(() -> front("Jack") != null && front("Ivy") != null);
        swipeMenu("Jack", "Remove");
        device.click(R.id.confirm_dialog_ok);
        // Removing Jack leaves Ivy as the only translator.
        device.runUntil(() -> backend.centreHandler.outer.get(org.id).size() == 1);
        page.tabLayout.getTabAt(1).select();
        device.run(800);
        find(rowView("Kim"), "Accept").performClick();
        device.run(300);
        device.click(R.id.confirm_dialog_ok);
        device.runUntil(() -> backend.centreHandler.outer.get(org.id).containsKey(kim.id));
        // Tapping an applicant's row opens their info page rather than accepting. Accepting there
        // sets the application's status to 1 and adds Lee.
        MemberInfoActivity info = (MemberInfoActivity) row("Lee");     // the applicant's page
        device.runUntil(() -> info.userInfo != null);
        assertEquals("Lee", info.nameText.getText().toString());
        device.click(R.id.tv_accept);
        device.runUntil(info::isFinishing);
        assertEquals("Agreed", toast("Agreed"));
        assertEquals(1, leeApply.status);
        assertEquals(Set.of(ivy.id, kim.id, lee.id), backend.centreHandler.outer.get(org.id).keySet());
    }

    /** The org's translators are listed without the Accept button that applications have. */
    @Test
    public void theOrgsTranslatorsHaveNoAcceptButton() throws Exception {
        home();
        Account ivy = user("Ivy");
        backend.centreHandler.translator(org.id, ivy.id, false, "zh", "en");
        route("/agency/trans");
        View accept = rowView("Ivy").findViewById(R.id.tv_accept);
        assertFalse(device.screen(), accept.isShown());
    }

    /** The translator screen, opened and left: nothing keeps the left screen. */
    @Test
    public void theLeftTranslatorScreenIsLetGo() throws Exception {
        home();
        WeakReference<OrgTransActivity> left = new WeakReference<>((OrgTransActivity) route("/agency/trans"));
        device.back();
        // The collection is repeated until the weak reference clears. If something still holds the
        // left screen, the wait ends without clearing and the assert fails.
        device.runUntil(() -> {
            System.gc();
            return left.get() == null;
        });
        assertEquals(null, left.get());
    }

    @Test
    public void agreesToASessionOfTheOrg() throws Exception {
        home();
        backend.orgHandler.session(org, bob.id, "Quarterly review");
        OrgHandler.Session s = backend.orgHandler.session(org, bob.id, "Client briefing");
        route("/meeting/session");
        SessionAuditActivity audit = (SessionAuditActivity) row("Audit");
        // Both sessions belong to the org and wait for audit, so the audit list shows two rows.
        device.runUntil(() -> audit.adapter.getData().size() == 2);
        find(rowView("Client briefing"), "Agree").performClick();
        device.run(300);
        device.click(R.id.confirm_dialog_ok);
        // Agreeing sets the session's status to 2, and the audit list drops it, leaving one row.
        device.runUntil(() -> s.status == 2);
        device.run(500);
        assertEquals("Agreed", toast("Agreed"));
        assertEquals(1, audit.adapter.getData().size());
    }

    /** An applicant's page shows the language pairs of their translator application. */
    @Test
    public void theApplicantsPageShowsTheLanguagesOfTheirApplication() throws Exception {
        home();
        Account lee = user("Lee");
        // Lee's translator profile carries two pairs, ja⇔zh and ja⇔en.
        backend.centreHandler.profile(lee.id, "ja", "Male", "1", "1", "", "ja⇔zh", "ja⇔en");
        backend.centreHandler.apply(org.id, lee.id, "Lee: JA-ZH");
        OrgTransActivity page = (OrgTransActivity) route("/agency/trans");
        page.tabLayout.getTabAt(1).select();
        device.run(800);
        MemberInfoActivity info = (MemberInfoActivity) row("Lee");
        device.runUntil(() -> info.userInfo != null);
        // The pairs are shown with language names and joined by "、" in the order stored.
        assertEquals("Japanese⇔Mandarin、Japanese⇔English", info.langText.getText().toString());
    }
}
