package com.rensato.prostate.Sync.Notification.NotificationAlarms;

import android.content.Context;
import android.content.Intent;

import com.rensato.prostate.MainApplication;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Process-wide FIFO of reminder activities. Only one is launched at a time until reset() is
 * called.
 */
public class PendingReminderQueue {

    private static PendingReminderQueue instance;

    private final LinkedList<PendingReminder> pending = new LinkedList<>();

    // True if launchNext has been called previously without a successive call to reset()
    private boolean activityLaunched = false;

    private PendingReminderQueue() {
    }

    /**
     * Created lazily on the first call, with no locking.
     */
    public static PendingReminderQueue getInstance() {
        if (instance == null) {
            instance = new PendingReminderQueue();
        }

        return instance;
    }

    /**
     * The reminder leaves the queue and the flag is set before the activity starts, so
     * launchNextIfIdle holds back further launches until reset().
     */
    private void launch(Context context, PendingReminder pendingReminder) {
        pending.remove(pendingReminder);

        activityLaunched = true;
        context.startActivity(pendingReminder.intent);
    }

    /**
     * Removes PendingReminder with the given ID but does not launch the reminder
     *
     * @param id The id of the reminder to take
     * @return The reminder object that was removed from the queue, or null if none has the ID
     */
    public PendingReminder takeById(long id) {
        for (Iterator<PendingReminder> pendingIterator = pending.iterator(); pendingIterator.hasNext(); ) {
            PendingReminder pendingReminder = pendingIterator.next();
            if (pendingReminder.reminderId == id) {
                pendingIterator.remove();

                return pendingReminder;
            }
        }

        return null;
    }

    /**
     * Launch the next reminder in the queue and remove from queue
     *
     * @param context The context in which to launch the Intent
     * @return The reminder object that was removed from the queue, or null if the queue is empty
     */
    public PendingReminder launchNext(Context context) {
        PendingReminder pendingReminder = null;

        if (hasPending()) {
            pendingReminder = pending.getFirst();
            launch(context, pendingReminder);
        }

        return pendingReminder;
    }

    /**
     * Removes PendingReminder with the given tag but does not launch the reminder
     *
     * @param tag The tag of reminder to take
     * @return The reminder object that was removed from the queue, or null if the tag is not found
     */
    public PendingReminder takeByTag(String tag) {
        PendingReminder foundPendingReminder = null;

        for (Iterator<PendingReminder> pendingIterator = pending.iterator(); pendingIterator.hasNext(); ) {
            PendingReminder pendingReminder = pendingIterator.next();
            // A null tag matches entries whose tag is null. Only the first match is removed.
            if (tag == null ? tag == pendingReminder.tag : tag.equals(pendingReminder.tag)) {
                foundPendingReminder = pendingReminder;
                break;
            }
        }

        if (foundPendingReminder != null) {
            pending.remove(foundPendingReminder);
        }

        return foundPendingReminder;
    }

    /**
     * Add pending Reminder to queue
     *
     * @param reminderId reminderId of the reminder
     * @param tag        The tag of the reminder
     * @param intent     The intent for the reminder
     */
    public void enqueue(long reminderId, String tag, Intent intent) {
        PendingReminder reminder = new PendingReminder(reminderId, tag, intent);

        // equals compares only reminderId, so an entry with the same id is dropped here and the
        // new tag and intent go to the tail.
        if (pending.contains(reminder)) {
            pending.remove(reminder);
        }

        pending.addLast(reminder);
    }

    /**
     * Launch the next reminder in the queue (if available) if the queue is idle
     *
     * @param context The context in which to launch the Intent
     */
    public void launchNextIfIdle(Context context) {
        if (!activityLaunched) {
            launchNext(context);
        }
    }

    /**
     * Check if pending reminder queue has pending items
     *
     * @return true if the queue is not empty
     */
    public boolean hasPending() {
        return !pending.isEmpty();
    }

    /**
     * Allows for the queue to launch individual activities
     * <p/>
     * Calling this will launch the next activity (if it exists in the queue)
     */
    public void reset() {
        activityLaunched = false;

        // Launch the next reminder, if any
        MainApplication application = MainApplication.getInstance();
        if (application != null) {
            launchNext(application);
        }
    }

    public class PendingReminder {

        public long reminderId;
        // Reminder Constant type
        public String tag;
        public Intent intent;

        private PendingReminder(long reminderId, String tag, Intent intent) {
            this.reminderId = reminderId;
            this.tag = tag;
            this.intent = intent;
        }

        /**
         * Identity is the reminderId alone. The tag and intent play no part in contains or remove.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof PendingReminder && ((PendingReminder) obj).reminderId == this.reminderId;
        }
    }
}
