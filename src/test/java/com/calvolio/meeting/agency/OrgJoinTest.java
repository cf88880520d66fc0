/*
 * Drives the join-or-create screen end to end on Robolectric and checks both what the screens show
 * and what lands in the in-process backend's handlers. The creation test fills the form through
 * the editor and pickers, then reads the stored org. The join tests go by typed code or by a
 * scanned QR photo, and the QR tests read the org's invitation page. Each test first seeds orgs or
 * accounts on the backend, then opens a route and taps. It waits before asserting, because replies
 * arrive asynchronously.
 */
package com.calvolio.meeting.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.calvolio.meeting.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.OrgHandler;
import backend.QrHandler;
import backend.UserHandler;

/** Creating an org, joining one by code, applying, the org's QR code: from the join-or-create screen a new user reaches. */
@RunWith(RobolectricTestRunner.class)
public class OrgJoinTest extends OrgTestBase {

    @Test
    public void createsAnOrg() throws Exception {
        // The cover picker needs a picture in the gallery, so one is written before the screen
        // opens.
        photo();
        route("/user/orgjoincreat");
        CreateOrgActivity create = (CreateOrgActivity) device.click(R.id.rela_creat);
        assertFalse(create.createBtn.isEnabled());      // empty form
        device.click(R.id.tv_add);
        device.click(R.id.org_name);
        edit(create, "Lingua Ltd");
        device.click(R.id.tv_industry);
        row("Medicine");
        assertFalse(create.createBtn.isEnabled());      // staff size still missing
        device.click(R.id.tv_peo_num);
        row("21-100");
        assertTrue(create.createBtn.isEnabled());
        device.click(R.id.btn_create);
        // The org map starts empty in each test, so its first entry is the org just created. The
        // extra run lets the cover upload and the move to the main screen finish.
        device.runUntil(() -> !backend.userHandler.orgs.isEmpty());
        device.run(1000);
        UserHandler.Org org = backend.userHandler.orgs.values().iterator().next();
        assertEquals("Lingua Ltd", org.title);
        assertEquals("2", org.industry);
        assertEquals("S2", org.staffSize);
        // The founder must be both the recorded creator and one of the members.
        assertTrue(org.members.contains(me.id) && org.creator == me.id);
        assertTrue(org.cover != null && !backend.files().isEmpty());   // the picked cover went to the upload stand-in
        // The screen description is the failure message, so a wrong landing screen says where the
        // app ended up.
        assertEquals(device.screen(), "com.calvolio.transOn.ui.main.MainActivity", device.top().getClass().getName());
    }

    @Test
    public void joinsByCodeAndApplies() throws Exception {
        // A second org makes sure the code lookup picks the matching org and not simply the only
        // one.
        backend.orgHandler.org("Beta Org", user("Bob").id);
        UserHandler.Org org = backend.orgHandler.org("Gamma Org", user("Carol").id);
        route("/user/orgjoincreat");
        JoinOrgActivity join = (JoinOrgActivity) device.click(R.id.rela_join);
        // Dropping the first character leaves a code one short of full length.
        device.type(R.id.org_edit, org.invitationCode.substring(1));
        assertFalse(join.joinBtn.isEnabled());          // 7 characters
        device.type(R.id.org_edit, org.invitationCode);
        device.click(R.id.org_join);
        device.runUntil(() -> device.top() instanceof ApplyJoinOrgActivity);
        ApplyJoinOrgActivity apply = (ApplyJoinOrgActivity) device.top();
        assertEquals("Gamma Org", apply.nameText.getText().toString());
        assertFalse(apply.joinText.isEnabled());        // no remark yet
        device.click(R.id.tv_value);
        edit(apply, "Interpreter, EN-ZH");
        device.click(R.id.tv_join);
        device.run(1000);
        assertEquals("Submitted, awaiting review", toast("Submitted, awaiting review"));
        OrgHandler.Member m = backend.orgHandler.member(org.id, me.id);
        // An application is stored as a member record with status 0 and the typed remark. It is
        // not added to the org's member set.
        assertEquals(0, m.status);
        assertEquals("Interpreter, EN-ZH", m.remark);
    }

    @Test
    public void refusesAWrongCodeAndAForeignQr() throws Exception {
        backend.orgHandler.org("Gamma Org", user("Carol").id);
        route("/user/orgjoincreat");
        device.click(R.id.rela_join);
        device.type(R.id.org_edit, "99999999");
        device.click(R.id.org_join);
        device.run(1000);
        assertEquals("Invitation code is invalid", toast("Invitation code is invalid"));
        // The link's bizType is PAY rather than TOS, so the scanner should refuse it even though
        // it decodes.
        qrInGallery("https://example.com/pay?bizType=PAY&bizPayload=1");
        device.click(R.id.org_scan);
        device.run(500);
        assertEquals("Please scan correct QR code", toast("Please scan correct QR code"));
    }

    @Test
    public void joinsByScanningTheOrgQr() throws Exception {
        UserHandler.Org org = backend.orgHandler.org("Gamma Org", user("Carol").id);
        // A TOS link whose payload is the invitation code leads straight to the apply screen for
        // that org.
        qrInGallery("https://gopopon.example/q?bizType=TOS&bizPayload=" + org.invitationCode);
        route("/user/orgjoincreat");
        device.click(R.id.rela_join);
        device.click(R.id.org_scan);
        ApplyJoinOrgActivity apply = (ApplyJoinOrgActivity) device.runUntil(() -> device.top() instanceof ApplyJoinOrgActivity);
        device.run(1000);
        assertEquals("Gamma Org", apply.nameText.getText().toString());
    }

    @Test
    public void appliesAsACustomerByAMembersCode() throws Exception {
        backend.Account bob = user("Bob");
        UserHandler.Org org = backend.orgHandler.org("Gamma Org", user("Carol").id);
        org.members.add(bob.id);
        // The payload here is orgId_userId instead of an invitation code. Scanning it leads to a
        // customer application to that member, not a membership application.
        qrInGallery("https://gopopon.example/q?bizType=TOS&bizPayload=" + org.id + "_" + bob.id);   // a member's own code
        route("/user/orgjoincreat");
        device.click(R.id.rela_join);
        device.click(R.id.org_scan);
        ApplyJoinOrgActivity apply = (ApplyJoinOrgActivity) device.runUntil(() -> device.top() instanceof ApplyJoinOrgActivity);
        // The org title is filled in after a reply, so the test waits for it before checking the
        // name field.
        device.runUntil(() -> "Gamma Org".contentEquals(apply.orgText.getText()));
        assertEquals("Carol", apply.nameText.getText().toString());          // the org's creator
        device.click(R.id.tv_value);
        edit(apply, "Need EN-ZH for trade fairs");
        device.click(R.id.tv_join);
        assertEquals("Submitted, awaiting review", toast("Submitted, awaiting review"));
        OrgHandler.Customer c = backend.orgHandler.customers.get(0);
        // The customer record links the member whose code was scanned (participator) with the
        // applicant (user). It stays pending at status 0.
        assertEquals(bob.id, c.participator);
        assertEquals(me.id, c.user);
        assertEquals(0, c.status);
    }

    @Test
    public void showsTheOrgInvitationCode() throws Exception {
        UserHandler.Org org = backend.orgHandler.org("Alpha Org", me.id);
        OrgQrActivity qr = orgQr("Alpha Org");
        device.run(800);
        assertEquals(org.invitationCode, qr.codeText.getText().toString());
        assertEquals("Alpha Org", qr.nameText.getText().toString());
        device.click(R.id.tv_copy);
        // Copy should put exactly the invitation code on the system clipboard, not the whole link.
        android.content.ClipboardManager cm = (android.content.ClipboardManager) device.app.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(org.invitationCode, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Issue 26 6(b): no view shows a text made from its id ("Top title tv", "Org edit", "Peo num") where the code leaves it unfilled. */
    @Test
    public void showsNoTextMadeFromAViewId() {
        // The join-or-create screen is checked first. It is opened again before the create screen
        // because the join tap leaves it.
        noIdTexts(route("/user/orgjoincreat").getWindow().getDecorView());
        noIdTexts(device.click(R.id.rela_join).getWindow().getDecorView());
        route("/user/orgjoincreat");
        noIdTexts(device.click(R.id.rela_creat).getWindow().getDecorView());
    }

    /**
     * Walks the visible view tree and fails when a TextView's text or hint reads like its own
     * resource name. An invisible view ends the walk for its whole subtree. Views without an id
     * (id not above 0) are skipped.
     */
    static void noIdTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof android.widget.TextView && v.getId() > 0) {
            android.widget.TextView t = (android.widget.TextView) v;
            // Example: tv_peo_num becomes "tvpeonum". Hint "Peo num" becomes "peonum", which is
            // longer than 4, had a space, and is contained in the id, so it fails. Text "Org edit"
            // on org_edit fails as an exact match.
            String id = v.getResources().getResourceEntryName(v.getId()).toLowerCase().replace("_", "");
            for (CharSequence shown : new CharSequence[]{t.getText(), t.getHint()}) {
                String s = shown == null ? "" : shown.toString().toLowerCase().replace(" ", "");
                // Only multi-word texts longer than four characters are checked as substrings. A
                // single word such as "Join" fails only on an exact match, so short real labels
                // that happen to appear in an id pass.
                assertFalse(id + " shows \"" + shown + "\"", s.length() > 0 && (id.equals(s) || (s.length() > 4 && !s.equals(shown.toString().toLowerCase()) && id.contains(s))));
            }
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) noIdTexts(((ViewGroup) v).getChildAt(i));
    }

    /** A photo of a QR code with this text, the newest in the gallery (what the scanner stand-in reads). */
    static void qrInGallery(String text) throws Exception {
        // The QR is drawn as a 200×200 grid, black where a module is set and white elsewhere, and
        // saved as PNG.
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // nanoTime keeps file names distinct when several codes are written in one test.
        File f = new File(dir, "qr" + System.nanoTime() + ".png");
        javax.imageio.ImageIO.write(img, "png", f);
        // The timestamp 5 s in the future makes this file sort as newest, ahead of files written
        // at the same moment such as photo.png.
        f.setLastModified(System.currentTimeMillis() + 5000);
    }

    /** The org's QR code with real pixels (native graphics) on a phone's screen density: the QR picture shown is the org's code. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xxxhdpi")
    public void theQrPictureDecodesToTheOrgsCode() throws Exception {
        UserHandler.Org org = backend.orgHandler.org("Alpha Org", me.id);
        OrgQrActivity qr = orgQr("Alpha Org");
        device.runUntil(() -> qr.qrImage.getDrawable() instanceof BitmapDrawable);
        // The decoded picture must equal the link built for bizType TOS and the invitation code,
        // the same form the scan tests feed in. Native graphics mode makes the pixels real, so
        // they can be decoded.
        assertEquals(QrHandler.link("TOS", org.invitationCode), start.Device.qrText(qr.qrImage));
    }

    /** Me → my organisations → the org → its invitation code page. */
    OrgQrActivity orgQr(String title) throws Exception {
        // The profile is loaded before the "my organisations" route. That list and the org page
        // read the current user from the app environment.
        profile();
        route("/agency/mylist");
        row(title);
        device.run(800);
        row("Organisation invitation code");
        return (OrgQrActivity) device.runUntil(() -> device.top() instanceof OrgQrActivity);
    }
}
