/*
 * Tracks which listeners follow progress-bar state for which string identifiers, and keeps an
 * active flag per identifier in private shared preferences. Two static maps mirror each other,
 * identifier to listeners and listener to identifiers, and addListener and removeListener update
 * them together. clearAll must run first: until then appContext is null, so addListener neither
 * registers the receiver nor reads a stored state. showProgressBar and hideProgressBar only send a
 * broadcast carrying the identifier and flag, storeActiveState writes the flag, and one receiver
 * stays registered while any identifier has listeners.
 */
package com.rensato.prostate.progress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ProgressBarTracker {

    /**
     * Both maps hold sets created lazily by listenersFor and identifiersFor, and an entry is
     * removed once its set becomes empty.
     */
    private static final Map<String, Collection<ProgressListener>> listenersByIdentifier = new HashMap<>();
    private static final Map<ProgressListener, Collection<String>> identifiersByListener = new HashMap<>();
    /**
     * True between registerReceiver and the unregister in removeListener, so the receiver is
     * registered at most once.
     */
    private static boolean receiverRegistered = false;
    private static final BroadcastReceiver receiver = new ProgressBarReceiver();
    /**
     * Set only by clearAll; addListener and removeListener use it in place of a context argument.
     */
    private static Context appContext;

    /**
     * Returns the listener's identifier set and inserts an empty one if absent, so callers can add
     * to it directly; a plain lookup therefore leaves an entry behind.
     */
    private static Collection<String> identifiersFor(ProgressListener listener) {
        if (identifiersByListener.containsKey(listener)) {
            return identifiersByListener.get(listener);
        } else {
            Collection<String> identifierCollection = new HashSet<>();
            identifiersByListener.put(listener, identifierCollection);
            return identifierCollection;
        }
    }

    // Remembers the context and resets all stored active states.
    public static void clearAll(Context context) {
        // The context kept here is the one later used to register and unregister the receiver.
        appContext = context;
        SharedPreferences.Editor e = getPreferences(context).edit();
        e.clear();
        e.apply();
    }

    /**
     * Same lazy-insert lookup as identifiersFor; it is package-visible, so other classes in this
     * package can reach an identifier's listeners.
     */
    static Collection<ProgressListener> listenersFor(String identifier) {
        if (listenersByIdentifier.containsKey(identifier)) {
            return listenersByIdentifier.get(identifier);
        } else {
            Collection<ProgressListener> listenerCollection = new HashSet<>();
            listenersByIdentifier.put(identifier, listenerCollection);
            return listenerCollection;
        }
    }

    /**
     * A null listener or identifier is ignored. A duplicate add changes nothing in the maps, but
     * each call still tries to register the receiver and at once reports the current state to the
     * listener.
     */
    public static void addListener(ProgressListener listener, String identifier) {
        if (listener != null && identifier != null) {
            Collection<ProgressListener> listeners = listenersFor(identifier);
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }

            Collection<String> identifiers = identifiersFor(listener);
            if (!identifiers.contains(identifier)) {
                identifiers.add(identifier);
            }
            registerReceiver(appContext);
            listener.onActiveChanged(isActive(appContext, listener));
        }
    }

    public static void removeListener(ProgressListener listener, String identifier) {
        if (identifier != null && listener != null) {
            // For an unknown identifier this may create an empty set; the isEmpty check below
            // removes it again.
            Collection<ProgressListener> listeners = listenersFor(identifier);
            if (listeners.contains(listener)) {
                Collection<String> identifiers = identifiersFor(listener);
                if (identifiers.contains(identifier)) {
                    identifiers.remove(identifier);
                }
                if (identifiers.isEmpty()) {
                    identifiersByListener.remove(listener);
                }
                listeners.remove(listener);
            }
            if (listeners.isEmpty()) {
                listenersByIdentifier.remove(identifier);
            }

            // The receiver is unregistered only once no identifier has listeners and only if it
            // was registered, so a second unregister is never attempted.
            if (listenersByIdentifier.isEmpty() && receiverRegistered) {
                receiverRegistered = false;
                appContext.unregisterReceiver(receiver);
            }
            // The listener is told false on every call with non-null arguments, even when it was
            // not registered for this identifier.
            listener.onActiveChanged(false);
        }
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.selfcarecatalysts.rensato.progress_bar_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Builds the preference key; for example, identifier "upload" gives
     * progress_bar_is_active_upload.
     */
    private static String activeKey(String identifier) {
        return String.format("progress_bar_is_active_%s", identifier);
    }

    /**
     * Returns the stored flag of the first identifier the listener's set yields, defaulting to
     * false. A null argument or a listener with no identifiers gives false, and looking up an
     * unknown listener inserts an empty set for it.
     */
    static synchronized boolean isActive(Context context, ProgressListener listener) {
        if (context != null && listener != null) {
            SharedPreferences prefs = getPreferences(context);
            for (String identifier : identifiersFor(listener)) {
                String key = activeKey(identifier);
                return prefs.getBoolean(key, false);
            }
        }
        return false;
    }

    /**
     * Only sends the broadcast and stores no flag; nothing happens if the context or identifier is
     * null.
     */
    public static void showProgressBar(Context context, String trackingIdentifier) {
        broadcastState(context, trackingIdentifier, true);
    }

    public static void hideProgressBar(Context context, String trackingIdentifier) {
        broadcastState(context, trackingIdentifier, false);
    }

    /**
     * Does nothing when the receiver is already registered or the context is null, so calls made
     * before clearAll register nothing.
     */
    private static void registerReceiver(Context context) {
        if (!receiverRegistered && context != null) {
            IntentFilter progressBarFilter = new IntentFilter("com.selfcarecatalysts.rensato.progress_bar_action");
            context.registerReceiver(receiver, progressBarFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Synchronized on the class, as isActive is; it writes the flag with apply, and a null context
     * or identifier is ignored.
     */
    static synchronized void storeActiveState(Context context, String identifier, boolean active) {
        if (context != null && identifier != null) {
            SharedPreferences prefs = getPreferences(context);
            String key = activeKey(identifier);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, active);
            editor.apply();
        }
    }

    private static void broadcastState(Context context, String trackingIdentifier, boolean isActive) {
        if (context != null && trackingIdentifier != null) {
            // The action string matches the filter in registerReceiver, so these broadcasts reach
            // the tracker's receiver once it is registered.
            Intent intent = new Intent("com.selfcarecatalysts.rensato.progress_bar_action");
            intent.putExtra("progress_bar_tracking_identifier", trackingIdentifier);
            intent.putExtra("progress_bar_is_broadcast_active", isActive);
            context.sendBroadcast(intent);
        }
    }
}
