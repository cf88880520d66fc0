/*
 * Checks an event's interpreters and, for each, the set of org ids they serve, kept in
 * e.translatorOrgs keyed by account id. EventTransManageActivity lists the interpreters, and a
 * row's iv_more starts EventTransOrgActivity for a result. That screen ticks orgs, writes the
 * ticked ids back into the map on save and returns a count in the extra "serviceNumEventOrg". The
 * list screen then shows that count on the row.
 */
package com.calvolio.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;
import java.util.Set;

import backend.Account;
import backend.EventHandler;

/** The event's interpreters and the orgs each serves. */
@RunWith(RobolectricTestRunner.class)
public class InterpretersTest extends EventTestBase {

    @Test
    public void listsInterpretersAndSetsTheOrgsOneServes() {
        EventHandler.Event e = backend.eventHandler.create(me.id, "Expo", 0);
        int acme = backend.eventHandler.org("Acme").id, beta = backend.eventHandler.org("Beta").id;
        e.groups.get(0).orgIds.add(acme);
        e.groups.get(0).orgIds.add(beta);
        Account ivan = someone("Ivan"), olga = someone("Olga");
        // Ivan serves Acme and Olga serves nothing. Set.of is wrapped in a HashSet so the stored
        // set is mutable.
        e.translatorOrgs.put(ivan.id, new HashSet<>(Set.of(acme)));
        e.translatorOrgs.put(olga.id, new HashSet<>());
        EventTransManageActivity list = open(EventTransManageActivity.class, EventTransManageActivity.createIntent(RuntimeEnvironment.getApplication(), e.id));
        runUntil(() -> list.adapter.getData().size() == 2);
        // The title ends with the number of interpreters in parentheses, here "(2)".
        assertEquals(list.getString(R.string.trans_manage) + "(2)", list.titleView.getText().toString());
        layout(list.recyclerView);
        // Row 1 is Olga, whose orgs the test edits next.
        assertEquals("Olga", text(list.recyclerView.getChildAt(1), R.id.tv_name));

        click(list.recyclerView.getChildAt(1).findViewById(R.id.iv_more));
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        EventTransOrgActivity orgs = open(EventTransOrgActivity.class, started.intent);
        runUntil(() -> orgs.adapter.getData().size() == 2);
        layout(orgs.recyclerView);
        // Olga serves no org yet, so both taps tick, Acme in row 0 and Beta in row 1.
        click(orgs.recyclerView.getChildAt(0));
        click(orgs.recyclerView.getChildAt(1));
        click(orgs.getRightTextView());
        runUntil(orgs::isFinishing);
        assertEquals(orgs.getString(R.string.operate_successful), toast());
        // The save writes both ids into the existing map entry for Olga.
        assertEquals(Set.of(acme, beta), e.translatorOrgs.get(olga.id));

        // Robolectric does not route the result back by itself, so the test hands the org screen's
        // result to the list. The count on Olga's row then becomes 2.
        shadowOf(list).receiveResult(started.intent, shadowOf(orgs).getResultCode(), shadowOf(orgs).getResultIntent());
        assertEquals(2, list.adapter.getData().get(1).serviceNumEventOrg);
    }

    @Test
    public void unticksEveryOrgAndSavesNone() {
        EventHandler.Event e = backend.eventHandler.create(me.id, "Expo", 0);
        int acme = backend.eventHandler.org("Acme").id;
        e.groups.get(0).orgIds.add(acme);
        Account ivan = someone("Ivan");
        e.translatorOrgs.put(ivan.id, new HashSet<>(Set.of(acme)));
        // Opened directly with the event and interpreter ids, without going through the list.
        EventTransOrgActivity orgs = open(EventTransOrgActivity.class, EventTransOrgActivity.createIntent(RuntimeEnvironment.getApplication(), e.id, ivan.id));
        runUntil(() -> orgs.adapter.getData().size() == 1);
        // Ivan's existing org arrives already ticked (choose is true).
        assertTrue(orgs.adapter.getData().get(0).choose);
        layout(orgs.recyclerView);
        click(orgs.recyclerView.getChildAt(0));
        click(orgs.getRightTextView());
        runUntil(orgs::isFinishing);
        // Unticking the only org stores an empty set rather than removing Ivan's entry.
        assertTrue(e.translatorOrgs.get(ivan.id).isEmpty());
        // The default -1 tells a missing extra apart from the returned count of 0.
        assertEquals(0, shadowOf(orgs).getResultIntent().getIntExtra("serviceNumEventOrg", -1));
    }
}
