/*
 * Starts NotificationSyncService against the rig's fake server and polls until server data reaches
 * the app. The first test seeds a quest, a reminder, a conversation and a response, and waits for
 * the session, provider rows, stored conversation JSON and an armed alarm. The second test serves
 * a JPEG for an answer and waits for the saved image file and its ImageAssets row. Each wait is
 * needed because the service does its work asynchronously.
 */
package com.rensato.prostate.Sync.Notification;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.ContentUris2;
import com.rensato.prostate.Sync.SyncTestRig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Instant;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NotificationSyncServiceTest {
    private SyncTestRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new SyncTestRig();
    }

    @After
    public void tearDown() {
        rig.close();
    }

    /** Started as the app starts it: session, reminders, conversations, quests and responses. */
    @Test
    public void syncsSessionThenUserDataIntoTheApp() throws Exception {
        long quest = rig.server.addQuest("{\"title\":\"Symptom\",\"tasks\":[{\"title\":\"Fatigue\",\"answers\":[]}]}");
        rig.server.addReminder("{\"quest_id\":" + quest + ",\"objective_id\":1,\"note\":\"Pill\",\"time\":\"0800\","
                + "\"repeat\":true,\"repeat_type\":\"daily\",\"category_name\":\"Medication\",\"display_name\":\"Pill\"}");
        rig.server.addConversation("{\"id\":3}");
        rig.server.addResponse("{\"questId\":" + quest + ",\"measuredAt\":\""
                + Instant.now().minusSeconds(86400) + "\",\"entries\":[{\"objectiveId\":1,\"value\":2,\"answers\":[]}]}");

        NotificationSyncService service = rig.startSyncService();

        // The service keeps running after start rather than stopping itself.
        assertFalse(shadowOf(service).isStoppedBySelf());
        rig.waitFor("session", () -> rig.app.hasSession());
        rig.waitFor("quests", () -> rig.count(ContentUris2.questsUri) == 1);
        rig.waitFor("responses", () -> rig.count(ContentUris2.responsesUri) == 1);
        rig.waitFor("conversations", () -> rig.app.getSharedPreferences(
                rig.app.getString(R.string.conversations_shared_pref), Context.MODE_PRIVATE)
                .getString(rig.app.getString(R.string.conversations_shared_pref_json_remote), "").contains("3"));
        AlarmManager alarms = (AlarmManager) rig.app.getSystemService(Context.ALARM_SERVICE);
        // The seeded reminder must have been armed as at least one alarm.
        rig.waitFor("reminder alarm", () -> shadowOf(alarms).getScheduledAlarms().size() >= 1);
    }

    /** Answers with an image: ImageDownloadRequest fetches it, the file is saved, an ImageAssets row added. */
    @Test
    public void answerImagesAreDownloadedWithTheirAssetRow() throws Exception {
        // An 8×8 RGB image encoded as JPEG and served for answer 77.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        rig.server.putImage("answer", "77", jpeg.toByteArray());
        rig.server.addQuest("{\"title\":\"Mood\",\"tasks\":[{\"title\":\"Mood\",\"answers\":[{\"id\":77,"
                + "\"text\":\"Good\",\"selected\":true,\"hint\":\"" + Instant.now() + "\"}]}]}");

        rig.startSyncService();

        rig.waitFor("image asset", () -> rig.count(ContentUris2.imageAssetsUri) == 1);
        // The downloaded image is written to the app's files directory as Answer_77.jpg and must
        // be non-empty.
        assertTrue(new File(rig.app.getFilesDir(), "Answer_77.jpg").length() > 0);
    }
}
