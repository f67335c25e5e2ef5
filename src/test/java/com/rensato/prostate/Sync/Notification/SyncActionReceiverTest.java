/*
 * Sends the broadcasts that NotificationSyncService answers and checks the replies recorded by
 * rig.sent, along with provider counts and armed alarms. setUp seeds one quest, starts the service
 * and waits for a session, so every test begins logged in with the service listening. The cases
 * are storyline page syncs that succeed and fail, a cards sync alongside a page sync, a cards sync
 * with the server stopped, logout, and a connectivity change.
 */
package com.rensato.prostate.Sync.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.rensato.prostate.SplashActivity;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.CardsSyncScheduler;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.StorylineSyncScheduler;
import com.rensato.prostate.Sync.SyncTestRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

@RunWith(RobolectricTestRunner.class)
public class SyncActionReceiverTest {
    /**
     * Prefix shared by the action names and the extra keys used below.
     */
    private static final String ACTION = "hs.scc.com.hs.NotificationSyncService.ACTION_";
    private SyncTestRig rig;
    private long quest;

    @Before
    public void setUp() throws Exception {
        rig = new SyncTestRig();
        quest = rig.server.addQuest("{\"title\":\"Mood\",\"tasks\":[{\"title\":\"Mood\",\"answers\":[]}]}");
        rig.startSyncService();
        rig.waitFor("session", () -> rig.app.hasSession());
    }

    @After
    public void tearDown() {
        rig.close();
    }

    @Test
    public void storylinePageSyncBroadcastsThePageAndHidesItsProgressBar() throws Exception {
        // Page 97 identifies the request: the reply action comes from buildActionName(97), and the
        // progress-bar id ends in 97.
        StorylineSyncScheduler.broadcastSyncRequest(rig.app, 97, 5, 2);
        rig.waitFor("page synced", () -> rig.sent(StorylineSyncScheduler.buildActionName(97)) != null);
        // No failure extra marks the page as synced successfully.
        assertFalse(rig.sent(StorylineSyncScheduler.buildActionName(97)).hasExtra(ACTION + "STORYLINE_SYNCED_PAGE_FAILED"));
        Intent progress = rig.sent("com.selfcarecatalysts.rensato.progress_bar_action");
        assertEquals("hs.scc.com.hs.NotificationSyncService.PROGRESS_BAR_SYNC_KEY97",
                progress.getStringExtra("progress_bar_tracking_identifier"));
        // The progress broadcast reports the bar inactive, so the page's bar is hidden.
        assertFalse(progress.getBooleanExtra("progress_bar_is_broadcast_active", true));
        assertEquals(1, rig.count(ContentUris2.questsUri));
    }

    @Test
    public void unreadableQuestListMarksThePageFailed() throws Exception {
        // This quest's tasks is a string instead of an array, so the quest list cannot be read and
        // the page reply carries the failure extra.
        rig.server.addQuest("{\"title\":\"Broken\",\"tasks\":\"none\"}");
        StorylineSyncScheduler.broadcastSyncRequest(rig.app, 97, 5, 2);
        rig.waitFor("page synced", () -> rig.sent(StorylineSyncScheduler.buildActionName(97)) != null);
        assertTrue(rig.sent(StorylineSyncScheduler.buildActionName(97)).hasExtra(ACTION + "STORYLINE_SYNCED_PAGE_FAILED"));
    }

    /** A cards sync and a page sync started together each fetch and store their own window. */
    @Test
    public void cardsAndPageSyncsStartedTogetherStoreTheirOwnWindows() throws Exception {
        Instant yesterdayNoon = LocalDate.now().minusDays(1).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant();
        // Two responses 23 days apart, yesterday noon local time and 23 days before that, so each
        // sync window holds one of them.
        for (Instant measuredAt : new Instant[]{yesterdayNoon, yesterdayNoon.minusSeconds(23 * 86400)}) {
            rig.server.addResponse("{\"questId\":" + quest + ",\"measuredAt\":\"" + measuredAt
                    + "\",\"entries\":[{\"objectiveId\":1,\"value\":2,\"answers\":[]}]}");
        }
        CardsSyncScheduler.sendCardsSyncBroadcast(rig.app);
        StorylineSyncScheduler.broadcastSyncRequest(rig.app, 96, 7, 3);
        rig.waitFor("both synced", () -> rig.sent(StorylineSyncScheduler.buildActionName(96)) != null
                && rig.sent(ACTION + "CARDS_SYNCED") != null);
        // Both responses are stored, so neither sync discarded the other's results.
        assertEquals(2, rig.count(ContentUris2.responsesUri));
    }

    @Test
    public void cardsSyncIsAnsweredEvenWhenTheServerIsGone() throws Exception {
        CardsSyncScheduler.sendCardsSyncBroadcast(rig.app);
        rig.waitFor("cards synced", () -> rig.sent(ACTION + "CARDS_SYNCED") != null);
        // Clearing the recorded broadcasts ensures the next wait sees only the reply to the second
        // request.
        shadowOf(rig.app).clearBroadcastIntents();
        rig.server.stop();
        CardsSyncScheduler.sendCardsSyncBroadcast(rig.app);
        // A reply is still sent after the server is stopped.
        rig.waitFor("cards synced after failures", () -> rig.sent(ACTION + "CARDS_SYNCED") != null);
    }

    @Test
    public void sessionSyncedArmsTheHealthyMomentAndLogoutClearsEverything() throws Exception {
        rig.waitFor("quests", () -> rig.count(ContentUris2.questsUri) == 1);
        AlarmManager alarms = (AlarmManager) rig.app.getSystemService(Context.ALARM_SERVICE);
        // Once quests are synced for the session, the healthy-moment alarm is armed.
        rig.waitFor("healthy moment alarm", () -> !shadowOf(alarms).getScheduledAlarms().isEmpty());

        rig.app.sendBroadcast(new Intent(ACTION + "LOGGED_OUT"));
        rig.waitFor("logged out", () -> !rig.app.hasSession());
        // Logout empties the stored quests and cancels every armed alarm.
        assertEquals(0, rig.count(ContentUris2.questsUri));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void comingOnlineRequestsTheAccountSync() throws Exception {
        // The account must exist before the connectivity broadcast so a sync can be requested for
        // it on the provider's authority.
        Account account = SplashActivity.ensureSyncAccount(rig.app);
        rig.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        rig.waitFor("sync requested", () ->
                ShadowContentResolver.getStatus(account, "com.rensato.prostate.provider").syncRequests > 0);
    }
}
