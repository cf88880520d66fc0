package com.calvolio.meeting.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calvolio.meeting.R;
import com.calvolio.meeting.ui.org.AddVisitantActivity;
import com.calvolio.meeting.ui.org.MyCreatJoinOrgListActivity;
import com.calvolio.meeting.ui.org.MyOrgActivity;
import com.calvolio.meeting.ui.org.OrgInfoActivity;
import com.calvolio.meeting.ui.org.RoleManageActivity;
import com.calvolio.meeting.ui.org.VisitantActivity;
import com.calvolio.meeting.ui.org.VisitantCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import backend.Account;
import backend.OrgHandler;
import backend.QrHandler;
import backend.UserHandler;

/** My orgs, an org's home and what its menu opens (service, roles, visitors). */
@RunWith(RobolectricTestRunner.class)
public class OrgHomeTest extends OrgTestBase {

    @Test
    public void listsMyOrgsAndLeavesOne() throws Exception {
        backend.orgHandler.org("Alpha Org", me.id);
        UserHandler.Org beta = backend.orgHandler.org("Beta Org", user("Bob").id);
        beta.members.add(me.id);
        profile();
        MyCreatJoinOrgListActivity list = (MyCreatJoinOrgListActivity) route("/agency/mylist");
        device.runUntil(() -> list.adapter.getData().size() == 2);
        // The row text is matched with the org name and role in either order.
        assertTrue(device.screen(), device.screen().contains("Alpha Org, Admin") || device.screen().contains("Admin, Alpha Org"));
        OrgActivity home = (OrgActivity) row("Beta Org");
        device.runUntil(() -> home.orgDetail != null);
        assertEquals("Beta Org", home.nameText.getText().toString());
        assertNull(front("Guest management"));                     // members see no admin items
        device.click(R.id.tv_upgrade);
        // A member's upgrade tap toasts to contact the admin.
        assertEquals("Organisation please contact admin to upgrade", toast("Organisation please contact admin to upgrade"));
        device.click(R.id.tv_leave);
        device.click(R.id.confirm_dialog_ok);
        // Leaving returns to the list, and the 800 ms run lets it reload with one org.
        device.runUntil(() -> device.top() == list);
        device.run(800);
        assertFalse(beta.members.contains(me.id));
        assertEquals(1, list.adapter.getData().size());
    }

    @Test
    public void foundersHomeHasTheAdminMenu() throws Exception {
        UserHandler.Org org = backend.orgHandler.org("Alpha Org", me.id);
        org.cover = "https://image1.cdn.example/cover_alpha";
        profile();
        route("/agency/mylist");
        OrgActivity home = (OrgActivity) row("Alpha Org");
        device.runUntil(() -> home.orgDetail != null);
        assertEquals(View.GONE, home.leaveText.getVisibility());    // a founder cannot leave
        assertTrue(device.screen(), front("Guest management") != null && front("Unassign customer") != null);
        device.click(R.id.tv_upgrade);
        // The founder is told to upgrade on a PC instead.
        assertEquals("Organisation please go pc to upgrade", toast("Organisation please go pc to upgrade"));
        // The loaded detail is bound to this org's id.
        assertEquals(org.id, home.orgDetail.observer.orgId);
        CreateOrgActivity edit = (CreateOrgActivity) device.click(R.id.agency_rl);     // the create form's edit mode
        assertEquals("Alpha Org", edit.nameText.getText().toString());
        device.click(R.id.org_name);
        // The name is edited in the form and saved. Both the backend title and the home header
        // then show the new name.
        edit(edit, "Alpha Group");
        device.click(R.id.btn_create);
        device.runUntil(() -> device.top() == home);
        device.run(800);
        assertEquals("Alpha Group", org.title);
        assertEquals("Alpha Group", home.nameText.getText().toString());
    }

    @Test
    public void listsServedOrgsAndEndsOne() throws Exception {
        Account bob = user("Bob");
        UserHandler.Org a = backend.orgHandler.org("Alpha Org", bob.id), b = backend.orgHandler.org("Beta Org", user("Carol").id);
        backend.centreHandler.translator(a.id, me.id, false, "zh", "en");
        backend.centreHandler.translator(b.id, me.id, false, "zh", "en");
        profile();
        MyOrgActivity list = (MyOrgActivity) route("/agency/service");
        device.runUntil(() -> list.adapter.getData().size() == 2);
        OrgInfoActivity info = (OrgInfoActivity) row("Alpha Org");
        device.runUntil(() -> info.creator != null);
        // The info page loads the creator before it shows the admin line.
        assertEquals("Admin Bob", info.adminText.getText().toString());
        device.click(R.id.tv_cancel);
        device.click(R.id.confirm_dialog_ok);
        device.run(800);
        // Ending the service closes the page, drops the org from the list and removes me from that
        // org's translator map.
        assertTrue(info.isFinishing());
        returnTo(list, info);
        assertEquals(1, list.adapter.getData().size());
        assertFalse(backend.centreHandler.outer.get(a.id).containsKey(me.id));
    }

    /** Service: an org dissolved after the list loaded: its page says so, and its chat button does nothing. */
    @Test
    public void chatOnAnOrgThatFailedToLoad() throws Exception {
        UserHandler.Org a = backend.orgHandler.org("Alpha Org", user("Bob").id);
        backend.centreHandler.translator(a.id, me.id, false, "zh", "en");
        profile();
        MyOrgActivity list = (MyOrgActivity) route("/agency/service");
        device.runUntil(() -> list.adapter.getData().size() == 1);
        // The org is removed after the list has loaded. Opening its row therefore toasts not
        // found, and the chat button leaves the page on top.
        backend.userHandler.orgs.remove(a.id);
        OrgInfoActivity info = (OrgInfoActivity) row("Alpha Org");
        assertEquals("Organisation not found", toast("Organisation not found"));
        device.click(R.id.iv_chat);
        assertEquals(device.screen(), info, device.top());
    }

    /** Unassign customer → a departed member → the assigned link lists whom their customers went to. */
    @Test
    public void listsTheCustomersADepartedMemberHandedOn() throws Exception {
        UserHandler.Org org = backend.orgHandler.org("Alpha Org", me.id);
        Account hank = user("Hank"), bob = user("Bob"), eve = user("Eve");
        org.members.add(bob.id);
        backend.orgHandler.customer(org, user("Finn").id, hank.id, 1);
        // The departed member's reassignment map pairs one customer with the member who took that
        // customer over.
        backend.orgHandler.reassigned.put(hank.id, new java.util.LinkedHashMap<>(java.util.Map.of(eve.id, bob.id)));
        profile();
        route("/agency/mylist");
        OrgActivity home = (OrgActivity) row("Alpha Org");
        device.runUntil(() -> home.orgDetail != null);
        row("Unassign customer");
        AssignCustActivity assign = (AssignCustActivity) row("Hank");
        // The assign page's right text button opens the assigned list. Its single entry names the
        // customer and the new assignee.
        assign.getRightTextView().performClick();
        AssignedActivity assigned = (AssignedActivity) device.run(800);
        device.runUntil(() -> assigned.adapter.getData().size() == 1);
        assertTrue(device.screen(), front("Eve") != null && front("Assign to Bob") != null);
    }

    @Test
    public void showsRoleGroupsOfACertifiedOrg() throws Exception {
        UserHandler.Org org = backend.orgHandler.org("Alpha Org", me.id);
        Account bob = user("Bob"), carol = user("Carol");
        org.members.add(bob.id);
        org.members.add(carol.id);
        // Besides me as founder, one member is made an admin, so the groups read Admins(2) and
        // Members(1).
        org.admins.add(bob.id);
        profile();
        route("/agency/mylist");
        OrgActivity home = (OrgActivity) row("Alpha Org");
        device.runUntil(() -> home.orgDetail != null);
        OrgMemberActivity members = (OrgMemberActivity) row("Organisation member");
        device.run(800);
        members.getRightIcon().performClick();                    // uncertified: the authentication prompt
        device.run(300);
        assertTrue(device.screen(), device.screen().contains("Please authenticate the organization on a computer"));
        device.click(R.id.confirm_dialog_cancel);
        // Certification is set on both the backend record and the page's loaded detail, so the
        // next tap reaches the role screen without a reload.
        org.certified = true;
        members.orgDetail.certified = true;
        members.getRightIcon().performClick();
        RoleManageActivity roles = (RoleManageActivity) device.runUntil(() -> device.top() instanceof RoleManageActivity);
        // Three role groups load.
        device.runUntil(() -> roles.roleAdapter.getData().size() == 3);
        assertTrue(device.screen(), device.screen().contains("Admins(2)") && device.screen().contains("Members(1)"));
        assertTrue(device.screen(), device.screen().contains("Bob") && device.screen().contains("Carol"));
    }

    @Test
    public void addsAVisitorAndSharesTheInvitation() throws Exception {
        UserHandler.Org org = backend.orgHandler.org("Alpha Org", me.id);
        backend.meetingHandler.visitant(org.id, user("Dan Visitor"));
        // Two visitors already exist, so the one added here becomes the third.
        backend.meetingHandler.visitant(org.id, user("Eve Visitor"));
        photo();
        profile();
        route("/agency/mylist");
        OrgActivity home = (OrgActivity) row("Alpha Org");
        device.runUntil(() -> home.orgDetail != null);
        VisitantActivity list = (VisitantActivity) row("Guest management");
        device.runUntil(() -> list.adapter.getData().size() == 2);
        list.getRightIcon().performClick();
        AddVisitantActivity add = (AddVisitantActivity) device.run(300);
        device.click(R.id.tv_save);
        assertEquals("请选择头像", toast("请选择头像"));              // the code's own check: no avatar yet
        // The avatar is added next, then the name, after which save finishes the page.
        device.click(R.id.tv_add);
        device.run(300);
        device.click(R.id.ll_name);
        edit(add, "Frank Guest");
        device.click(R.id.tv_save);
        device.runUntil(add::isFinishing);
        returnTo(list, add);
        assertEquals(3, list.adapter.getData().size());
        // The new visitor is read as the third stored value and must carry the entered name and
        // this org's id.
        backend.MeetingHandler.Visitant v = new java.util.ArrayList<>(backend.meetingHandler.visitants.values()).get(2);
        assertEquals("Frank Guest", v.name);
        assertEquals(org.id, v.orgId);
        rowView("Frank Guest").findViewById(R.id.tv_invite).performClick();
        VisitantCodeActivity code = (VisitantCodeActivity) device.run(500);
        assertEquals("Frank Guest", code.nameText.getText().toString());
        // The switch and save buttons copy the invitation link built from the visitor's code.
        device.click(R.id.iv_switch);
        device.click(R.id.tv_save);
        android.content.ClipboardManager cm = (android.content.ClipboardManager) device.app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(QrHandler.link("TOV", OrgHandler.invitationCode(v)), cm.getPrimaryClip().getItemAt(0).getText().toString()); // what the scanners read
    }
}
