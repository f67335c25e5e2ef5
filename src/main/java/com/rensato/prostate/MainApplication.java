/*
 * Application entry point that reads the server address from preferences, derives the web-app and
 * API URL sets from it, and sets up the shared Volley queue, image loader, background sync service
 * and notification channel. It also owns session storage: the session JSON lives in a private
 * preferences file, each save or clear can send a broadcast, and every read parses the JSON again
 * with Gson. Other code reaches this object through the static instance, which is set during
 * onCreate.
 */
package com.rensato.prostate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.rensato.prostate.Sync.Notification.NotificationSyncService;
import com.rensato.prostate.progress.ProgressBarTracker;
import com.rensato.prostate.cache.BitmapMemoryCache;
import com.rensato.prostate.model.Session;

import io.branch.rnbranch.RNBranchModule;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends MultiDexApplication implements ReactApplication {

    public static String timeZoneId = "GMT";

    /**
     * Absolute API endpoint strings, built once from apiBaseUrl. Because this is an inner class,
     * it needs an enclosing MainApplication. Fields with printf-style slots are templates for
     * String.format: for example, hasNewPollsUrl formatted with 5 gives
     * <api>users/5/has_new_polls.
     */
    public class ApiUrls {
        public final String sessionLoginUrl;
        public final String sessionLogoutUrl;
        public final String sessionCurrentUrl;
        public final String apiMessagesUrl;
        public final String questsUrl;
        public final String themeCurrentUrl;
        public final String usersUrl;
        public final String hasNewPollsUrl;
        public final String questsWithObjectivesUrl;
        public final String activeRemindersUrl;
        public final String conversationsUrl;
        public final String conversationByIdUrl;
        public final String conditionGroupsUrl;
        public final String searchPath;
        public final String medicationsUrl;
        public final String queryParam;
        public final String providerParam;
        public final String responsesUrl;
        public final String entriesUrl;
        public final String responsesWithEntriesUrl;
        public final String entriesByDateUrl;
        public final String reminderSeenUrl;
        public final String imagesUrl;
        public final String imageByNameUrl;
        public final String healthyMomentsUrl;
        public final String currentExtraPagesUrl;
        public final String userImageUrl;
        public final String themeNavImageUrl;

        public ApiUrls(MainApplication context) {
            // apiBaseUrl must be set before construction, as onCreate does; otherwise every URL
            // would begin with the text null.
            String root = context.apiBaseUrl;
            sessionLoginUrl = root + "sessions/login.json";
            sessionLogoutUrl = root + "sessions/logout.json";
            sessionCurrentUrl = root + "sessions/current";
            apiMessagesUrl = root + "messages/";
            questsUrl = root + "quests/";
            themeCurrentUrl = root + "themes/current";
            usersUrl = root + "users";
            hasNewPollsUrl = usersUrl + "/%d/has_new_polls";
            questsWithObjectivesUrl = questsUrl + "?with_objectives=yes";
            activeRemindersUrl = root + "reminders/get_active_reminders";
            conversationsUrl = root + "conversations";
            conversationByIdUrl = conversationsUrl + "/%d?get_conversation=true";
            conditionGroupsUrl = root + "condition_groups/";
            // searchPath, queryParam and providerParam are bare path and parameter names, without
            // the root.
            searchPath = "search";
            medicationsUrl = root + "medications/";
            queryParam = "query";
            providerParam = "provider";
            responsesUrl = root + "responses";
            entriesUrl = root + "entries";
            responsesWithEntriesUrl = responsesUrl + "/?with_entries=true";
            // Built on responsesWithEntriesUrl, which already has a query string, so the dates
            // join with an ampersand. For example, format(entriesByDateUrl, a, b) gives
            // <api>responses/?with_entries=true&start_date=a&end_date=b.
            entriesByDateUrl = responsesWithEntriesUrl + "&start_date=%1$s&end_date=%2$s";
            // Holds the literal token REPLACE_ID instead of a format specifier, so String.format
            // leaves it unchanged and it has to be replaced as plain text.
            reminderSeenUrl = root + "reminders/REPLACE_ID/seen";
            imagesUrl = root + "images";
            imageByNameUrl = imagesUrl + "/%1$s/%2$s.jpg";
            healthyMomentsUrl = root + "healthy_moments";
            currentExtraPagesUrl = root + "extra_pages/get_current_extra_pages";
            userImageUrl = root + "images/user/%d.jpg";
            themeNavImageUrl = root + "images/theme_nav/%d.jpg";
        }
    }
    /**
     * Web-app page addresses under webAppUrl. That URL ends in the /app/#/ hash route, so each
     * page is a client-side route. The last five fields are plain fragments for building query
     * strings.
     */
    public class AppUrls {

        public final String loginUrl;
        public final String userAgreementUrl;
        public final String baseUrl;
        public final String profileUrl;
        public final String circleOfSupportUrl;
        public final String activityListUrl;
        public final String messagesUrl;
        public final String analyticsUrl;
        public final String extraPagesUrl;
        public final String logoutUrl;
        public final String logoutRedirectUrl;
        public final String historyUrl;
        public final String questUrl;
        public final String activityUrl;
        public final String showModalSuffix;
        public final String priorityOrderParam;
        public final String includeDateParam;
        public final String querySeparator;
        public final String paramSeparator;

        public AppUrls(MainApplication context) {
            // Reads webAppUrl, so this must be built after onCreate sets it. For base B,
            // profileUrl becomes B/app/#/profile.
            String root = context.webAppUrl;
            activityUrl= root + "activity/";
            questUrl = root + "quest/";
            showModalSuffix = "?showmodal=true";
            loginUrl = root + "login";
            userAgreementUrl = root + "user_agreement";
            baseUrl = root;
            profileUrl = baseUrl + "profile";
            circleOfSupportUrl = baseUrl + "circleOfSupport";
            activityListUrl = baseUrl + "activity/";
            messagesUrl = baseUrl + "messages/";
            analyticsUrl = baseUrl + "analytics";
            extraPagesUrl = baseUrl + "extra_pages/1";
            logoutUrl = baseUrl + "logout";
            logoutRedirectUrl = baseUrl + "logout";
            historyUrl = baseUrl + "history";
            priorityOrderParam = "priorityOrder=";
            includeDateParam = "includedate=";
            querySeparator = "?";
            paramSeparator = "&";
        }
    }

    /**
     * baseUrl is the server root taken from preferences, and the other two extend it. All three
     * stay null until onCreate sets them.
     */
    public String baseUrl;
    public String webAppUrl;
    public String apiBaseUrl;

    /**
     * Both sets are built once in onCreate; a later change to the server preference has no effect
     * on them until the process starts again.
     */
    public AppUrls appUrls;
    public ApiUrls apiUrls;

    /**
     * getInstance returns null until onCreate reaches the assignment to this field.
     */
    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }


    protected ImageLoader imageLoader;
    protected RequestQueue requestQueue;

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Built while the object is constructed, before onCreate. The host's constructor only stores
     * references, so it needs nothing that onCreate sets.
     */
    private final ReactNativeHost mReactNativeHost =
        new AppReactNativeHost(this, this);

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    private void createNotificationChannel() {
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists under this id does not duplicate it, so
            // running this on every start is harmless.
            final String chanId = "channel_001";
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(chanId, name, importance);
            channel.setDescription(description);
            // Register the channel with the system
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }


    private void initVolley() {
        AndroidHttpClient androidHttpClient =
                AndroidHttpClient.newInstance("Android", this);
        CookieInjectingHttpStack stack =
                new CookieInjectingHttpStack(this, androidHttpClient);
        requestQueue = Volley.newRequestQueue(this, stack);
        imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // RNBranchModule and SoLoader are set up first; SoLoader must be initialised before React
        // Native loads its native libraries.
        RNBranchModule.getAutoInstance(this);
        SoLoader.init(this, false);

        // Tracked progress is cleared on every process start, so none survives from an earlier
        // run.
        ProgressBarTracker.clearAll(this);

        // Fill missing values with the defaults from the XML listed in the 'android:defaultValue'
        // attribute
        boolean takeAllDefaultsAgain = false;
        PreferenceManager.setDefaultValues(this, R.xml.authenticator_preferences,
                takeAllDefaultsAgain);


        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(this);
        // A stored server target takes precedence; without one, the string resource default is
        // used. For base B, the web app lives at B/app/#/ and the API at B/api/.
        String appServerUrl =
                sharedPref.getString(getString(R.string.prefs_server_target_key), null);
        if (appServerUrl == null) {
            appServerUrl = getString(R.string.prefs_server_target_default);
        }
        baseUrl = appServerUrl;
        webAppUrl = baseUrl + "/app/#/";
        apiBaseUrl = baseUrl + "/api/";

        // Must follow the three assignments above, because the constructors read webAppUrl and
        // apiBaseUrl.
        appUrls = new AppUrls(this);
        apiUrls = new ApiUrls(this);

        instance = this;

        // These run last, once instance and both URL sets are in place.
        initVolley();
        startSyncService();
        createNotificationChannel();
    }

    public void saveSession(String sessionJson) {
        saveSessionAndNotify(sessionJson, true);
    }

    /**
     * A null sessionJson clears the stored session; any other string is stored exactly as given.
     * The JSON is parsed only to look for a user object, and a failed check is printed without
     * stopping the save. When notify is true, the session-synced action is broadcast after the
     * write is queued.
     */
    public void saveSessionAndNotify(String sessionJson, boolean notify) {
        String sharedPrefFile =
                getString(R.string.session_shared_pref);
        SharedPreferences sharedPreferences =
                getSharedPreferences(sharedPrefFile, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String jsonKey = getString(R.string.session_shared_pref_json);

        if (null == sessionJson) {
            editor.remove(jsonKey);
        } else {
            try {
                // Checks that the session contains a user object
                JSONObject jsonObject = new JSONObject(sessionJson);
                jsonObject.getJSONObject("user");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            editor.putString(jsonKey, sessionJson);
        }
        editor.apply();

        if (notify) {
            sendBroadcast(new Intent(
                    "hs.scc.com.hs.NotificationSyncService.ACTION_SESSION_SYNCED"));
        }
    }

    /**
     * Parses the stored JSON with Gson on every call. When nothing is stored, the string is null
     * and Gson returns null, so callers must handle a null session.
     */
    public Session getSession() {
        String sharedPrefFile =
                getString(R.string.session_shared_pref);
        SharedPreferences sharedPreferences =
                getSharedPreferences(sharedPrefFile, MODE_PRIVATE);

        String jsonKey = getString(R.string.session_shared_pref_json);
        String sessionJson = sharedPreferences.getString(jsonKey, null);

        Gson jsonParser = new Gson();
        Session session = jsonParser.fromJson(sessionJson, Session.class);
        return session;
    }

    /**
     * True only when a session exists and has a user; a stored session without a user counts as no
     * session.
     */
    public boolean hasSession() {
        Session session = getSession();
        return ! (session == null || session.getUser() == null);
    }

    /**
     * Syncing needs a session with a user, as hasSession.
     */
    public boolean canSync() {
        return hasSession();
    }

    /**
     * Starts the notification sync service with its retry-at-start extra set to true. On API 26
     * and later a start from the background has to be a foreground-service start, which is why the
     * version check is here.
     */
    private void startSyncService() {
        Intent intent = new Intent(this, NotificationSyncService.class);
        boolean retryAtStart = true;
        Bundle extras = new Bundle();
        extras.putBoolean("hs.scc.com.hs.NotificationSyncService.RETRY_AT_START", retryAtStart);
        intent.putExtras(extras);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }

    }


}
