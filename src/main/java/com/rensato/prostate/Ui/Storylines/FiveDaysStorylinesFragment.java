package com.rensato.prostate.Ui.Storylines;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.StorylineSyncScheduler;
import com.rensato.prostate.Ui.CalendarEntryFragment;
import com.rensato.prostate.Ui.Cards.IconCircleDrawable;
import com.rensato.prostate.Ui.Cards.style.ColorSelectors;
import com.rensato.prostate.Ui.ProgressBar;
import com.rensato.prostate.Ui.Storylines.builder.StorylineAdapter;
import com.rensato.prostate.Ui.Storylines.builder.StorylinesBuilder;
import com.rensato.prostate.Ui.Storylines.builder.ResultListener;
import com.rensato.prostate.Ui.Storylines.settings.StorylineSettings;
import com.rensato.prostate.progress.ProgressListener;
import com.rensato.prostate.progress.ProgressBarTracker;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Fragment that shows one page of storylines covering a range of days
 */
public class FiveDaysStorylinesFragment extends Fragment {

    StorylinesPageListener pageListener;

    /**
     * The scroll position and offset to restore
     */
    private int savedPosition;
    private int savedOffset;

    LinearLayoutManager layoutManager;

    /**
     * The 'swipe to change' hint views and the 'today' card
     */
    private ImageView swipeArrowView;
    private TextView swipeHintView;
    private RecyclerView recyclerView;
    private View todayLayout;

    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    Snackbar snackbar;
    private StorylinesBuilder storylineLoader;
    StorylineAdapter storylineAdapter;
    private ArrayList<String> objectiveIds = new ArrayList<>();
    /**
     * -1 means no page number was passed in the arguments. pageOffset then stays 0.
     */
    private int pageNumber = -1;
    /**
     * Once this is set, onResume no longer calls scheduleAlarm.
     */
    boolean syncRequested = false;
    private BroadcastReceiver syncReceiver = new SyncReceiver(this);
    private RecyclerView.OnScrollListener scrollListener = new RecyclerScrollListener(this);
    private ProgressListener progressCallback = new SyncStateListener(this);
    private ResultListener storylineCallback = new StorylinesDataListener(this);

    /**
     * The number of days before today at which this page starts, and the number of days per page
     */
    private int pageOffset = 0;
    /**
     * onCreate replaces this with StorylineSettings.getDayCount, so 5 applies only before that.
     */
    private int dayCount = 5;

    private int computeScrollOffset(Context context) {
        // 99 is the newest page. Example: page 97 with 5 columns gives (100 - 97 - 1) * 5 = 10,
        // page 99 gives 0, and the unset page -1 gives 100 * 5 = 500.
        final int invertedPos = 100 - pageNumber - 1;
        return invertedPos * CalendarEntryFragment.computeColumnCount(context);
    }

    private View inflateDateHeader(LayoutInflater inflater, LinearLayout parent, boolean issCurrentDay) {
        // The header is not attached here; addDateHeaders adds it. Passing the parent only
        // supplies its layout params.
        return inflater.inflate(issCurrentDay ? R.layout.storylines_date_header_day_today
                : R.layout.storylines_date_header_day, parent, false);
    }

    private View inflateDateHeaderWithDivider(LayoutInflater inflater, LinearLayout parent, boolean isCurrentDay, boolean addDivider) {
        View dateHeader = inflateDateHeader(inflater, parent, isCurrentDay);
        if (!isCurrentDay) { // Only headers other than today get a divider
            View divider = dateHeader.findViewById(R.id.storylines_date_header_day_divider);
            divider.setVisibility(addDivider ? View.VISIBLE : View.GONE);
        }
        return dateHeader;
    }

    /**
     * Adds one date header per day shown on this page
     *
     * @param inflater    The inflater for the header layouts
     * @param rootView    The root view holding the header container
     * @param columnCount The number of days to add
     */
    private void addDateHeaders(LayoutInflater inflater, View rootView, int columnCount) {
        LinearLayout headerContainer = (LinearLayout) rootView.findViewById(R.id.fragment_five_days_storylines_dates_header);
        DateTime today = DateTime.today(TimeZone.getDefault());

        // Go back to the first day shown on this page
        int daysBack = pageOffset + columnCount - 1;
        // Example: with pageOffset 10 and 5 columns, daysBack is 10 + 5 - 1 = 14. The loop then
        // passes offsets 0 to columnCount - 1 from firstDay.
        Integer zero = 0;
        DateTime firstDay = today.minus(zero, zero, daysBack, zero, zero, zero, zero,
                DateTime.DayOverflow.Spillover);
        for (int day = 0; day < columnCount; day++) {
            DateTime date = firstDay.plus(zero, zero, day, zero, zero, zero, zero,
                    DateTime.DayOverflow.Spillover);
            Locale locale = Locale.getDefault();
            String dateText = date.format("MMM D", locale);
            String dayText = date.format("WWW", locale);
            // Every header except the last one gets a visible divider.
            View dateHeader = inflateDateHeaderWithDivider(inflater, headerContainer, today.isSameDayAs(date), day < columnCount - 1);
            ((TextView) dateHeader.findViewById(R.id.storylines_date_header_day_date)).setText(dateText);
            ((TextView) dateHeader.findViewById(R.id.storylines_date_header_day_day)).setText(dayText);
            headerContainer.addView(dateHeader);
        }
    }

    /**
     * Styles the 'today' card and makes it clickable
     *
     * @param todayCard The view of the 'today' card
     */
    private void styleTodayCard(View todayCard) {
        IconCircleDrawable historyIcon = new IconCircleDrawable(android.R.color.white,
                R.color.myPrimaryColor, R.drawable.ic_history, getActivity());
        todayCard.findViewById(R.id.view_ic_history).setBackground(historyIcon);
        // The whole card is clickable, and its history and arrow icons share the same colours.
        todayCard.setOnClickListener(new ViewClickListener(this));
        todayCard.findViewById(R.id.view_today_arrow_forward)
                .setBackground(new IconCircleDrawable(android.R.color.white,
                        R.color.myPrimaryColor, R.drawable.ic_arrow_forward_blue, getActivity()));
        ((TextView) todayCard.findViewById(R.id.tv_calendar_today))
                .setTextColor(ColorSelectors.create(R.color.myPrimaryColor,
                        android.R.color.white, getActivity()));
    }

    /**
     * Method that hides the 'swipe' hint and shows the 'today' card
     */
    private void showSwipeHint() {
        // Hide the swipe hint
        if (swipeArrowView.getVisibility() == View.VISIBLE && swipeHintView.getVisibility() == View.VISIBLE) {
            // Despite its name, this method hides the hint and shows the today card. The hint is
            // hidden only when both of its views are visible. INVISIBLE keeps their space, so the
            // layout does not shift.
            swipeArrowView.setVisibility(View.INVISIBLE);
            swipeHintView.setVisibility(View.INVISIBLE);
        }

        // Show today
        todayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Method that hides the 'today' card and shows the 'swipe' hint
     */
    private void hideSwipeHint() {
        // Hide today
        if (todayLayout.getVisibility() == View.VISIBLE) {
            // INVISIBLE keeps the card's space, so switching between the card and the hint does
            // not move the list.
            todayLayout.setVisibility(View.INVISIBLE);
        }

        // Show the swipe hint
        swipeArrowView.setVisibility(View.VISIBLE);
        swipeHintView.setVisibility(View.VISIBLE);
    }

    /**
     * Method that cancels the storyline sync for this page
     */
    private void cancelAlarm() {
        int modulatedPageNumber = pageNumber;
        // The page number is the sync id. It must match the one scheduleAlarm uses.
        StorylineSyncScheduler.cancelSync(modulatedPageNumber);
    }

    /**
     * Method that schedules a sync with a broadcast to start the sync process
     */
    final void scheduleAlarm() {
        int modulatedPageNumber = pageNumber;
        // The last argument is the distance from the newest page. Example: page 97 gives 99 - 97 =
        // 2.
        StorylineSyncScheduler.broadcastSyncRequest(getActivity(), modulatedPageNumber, dayCount,
                99 - modulatedPageNumber);
    }

    /**
     * Method that starts loading the storylines
     */
    final void refreshData() {
        // storylineLoader exists only between onCreateView and onDestroyView, so this needs a live
        // view.
        storylineLoader.advanceCounter();
    }

    /**
     * This method is used for automatically scrolling to the selected position
     *
     * @param position     The position to scroll to
     * @param scrollOffset The offset from the top to scroll the position to
     */
    public void restoreScrollPosition(int position, int scrollOffset) {
        // The position is saved before the null check. A call made while there is no view is then
        // replayed by onResume.
        savedPosition = position;
        savedOffset = scrollOffset;
        if (recyclerView == null) return;

        layoutManager.scrollToPositionWithOffset(position, scrollOffset);
    }

    /**
     * @param groupToEntries The objectives grouped by type
     */
    public void collectObjectiveIds(Map<String, List<Objective>> groupToEntries) {
        // The list is cleared on every call, so each early return below leaves it empty.
        objectiveIds.clear();
        Bundle args = getArguments();
        if (args != null && !args.isEmpty()) {
            final Context context = this.getActivity();
            // A fragment with no activity cannot read the keys, so the list stays empty.
            if (context == null) {
                return;
            }
            String idsKey = context.getString(R.string.extra_storylines_priority_objective_ids);
            // An explicit id list takes precedence over an objective type.
            if (args.containsKey(idsKey)) {
                ArrayList<String> textualObjectiveIds = args.getStringArrayList(idsKey);
                objectiveIds.addAll(textualObjectiveIds);
            } else {
                String objectiveTypeKey =
                        context.getString(R.string.storylines_action_priority_objective_type);
                if (args.containsKey(objectiveTypeKey)) {
                    String objectiveType = args.getString(objectiveTypeKey);

                    if (groupToEntries.containsKey(objectiveType)) {
                        List<Objective> objectives = groupToEntries.get(objectiveType);
                        if (objectives != null && !objectives.isEmpty()) {
                            // Only the first objective of that type is used.
                            objectiveIds.add(String.valueOf(objectives.get(0).getRemoteId()));
                        }
                    }
                }
            }
        }
    }

    /**
     * This method is used to initialize the storylines with the dates and time wanted
     *
     * @param savedInstanceState the bundle with the initial storyline date state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Call the parent method
        super.onCreate(savedInstanceState);

        //Initialize the page number
        Bundle args = getArguments();
        if (args != null && args.containsKey("ARGS_PAGE_NUMBER")) {
            pageNumber = args.getInt("ARGS_PAGE_NUMBER");
        }

        // Load the number of days per page
        dayCount = StorylineSettings.getDayCount(getActivity());
        // Example: page 97 with 5 days per page starts (99 - 97) * 5 = 10 days before today, and
        // page 99 starts at 0.
        if (pageNumber != -1) pageOffset = (99 - pageNumber) * dayCount;
    }

    /**
     * Method that creates the view with the given layout and loads the data for the first time and
     * listens for sync broadcasts as well
     *
     * @param inflater           The base layout
     * @param container          The parent of the layout
     * @param savedInstanceState The bundle for saved instant state
     * @return The parent frame layout view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_five_days_storyline, container, false);

        // The content description carries the page number, so each page's view can be told apart.
        rootView.setContentDescription("Page: " + pageNumber);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));

        int primaryColor = ContextCompat.getColor(getActivity(), R.color.tool_color_1);
        int secondaryColor = ContextCompat.getColor(getActivity(), R.color.tool_color_2);
        int tertiaryColor = ContextCompat.getColor(getActivity(), R.color.tool_color_3);

        swipeRefreshLayout.setColorSchemeColors(primaryColor, secondaryColor, tertiaryColor);

        progressBar = rootView.findViewById(R.id.storylines_progressbar);
        // The key includes the page number. onDestroyView removes the listener with the same
        // string, so both must stay identical.
        ProgressBarTracker.addListener(progressCallback,
                "hs.scc.com.hs.NotificationSyncService.PROGRESS_BAR_SYNC_KEY" + pageNumber);

        // Add all the date headers.
        int columnCount = CalendarEntryFragment.computeColumnCount(context);
        addDateHeaders(inflater, rootView, columnCount);

        swipeArrowView = rootView.findViewById(R.id.ic_arrow_swipe_arrow);
        swipeHintView = rootView.findViewById(R.id.tv_swipe_to_change_date_range);

        // Today is a card, style it
        todayLayout = rootView.findViewById(R.id.layout_calendar_today);
        styleTodayCard(todayLayout);

        // Populate storylines
        recyclerView = rootView.findViewById(R.id.storylines_recycler_view);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        int scrollOffset = computeScrollOffset(context);
        storylineAdapter = new StorylineAdapter(context, inflater, scrollOffset, columnCount);
        recyclerView.setAdapter(storylineAdapter);

        // The loader must exist before refreshData at the end of this method.
        storylineLoader = new StorylinesBuilder(storylineCallback, context,
                dayCount,
                pageOffset);

        // This is paired with StorylineAdapter.unregister in onDestroyView.
        StorylineAdapter.register(storylineAdapter);

        // Listen for sync broadcasts
        String actionName = StorylineSyncScheduler.buildActionName(pageNumber);
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens for this page's own action plus two actions shared by all pages.
        intentFilter.addAction(actionName);
        intentFilter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINE_SYNCED_PAGE");
        intentFilter.addAction("hs.scc.com.hs.NotificationSyncService.ACTION_STORYLINES_ALL_SYNC");
        // The receiver is registered once per view and unregistered in onDestroyView, on the same
        // activity context.
        context.registerReceiver(syncReceiver, intentFilter);

        // Initial data...
        refreshData();

        return rootView;
    }

    /**
     * This method is called when the fragment is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This method is used to clean up resources on the view
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final Context context = getActivity();

        // This cancels the sync for this page's id when its view goes away.
        cancelAlarm();
        ProgressBarTracker.removeListener(progressCallback,
                "hs.scc.com.hs.NotificationSyncService.PROGRESS_BAR_SYNC_KEY" + pageNumber);

        context.unregisterReceiver(syncReceiver);
        StorylineAdapter.unregister(storylineAdapter);

        // Clean up resources, since destroyed view, but the fragment remains.
        recyclerView = null;
        // The view-bound fields are dropped while the fragment itself stays. With recyclerView
        // null, restoreScrollPosition only stores the position.
        storylineAdapter = null;
        storylineLoader = null;
        swipeRefreshLayout = null;
        progressBar = null;
        layoutManager = null;
        snackbar = null;
        todayLayout = null;
        swipeHintView = null;
        swipeArrowView = null;
    }

    /**
     * This method is used to pause the recycler view
     */
    @Override
    public void onPause() {
        super.onPause();
        // The listener is removed on every pause and added on every resume, so it is attached at
        // most once.
        recyclerView.removeOnScrollListener(scrollListener);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Show the hint if applicable.
        if (99 != pageNumber) {
            // Every page except the newest one (99) shows the today card, and the newest page
            // shows the swipe hint instead.
            showSwipeHint();
        } else {
            hideSwipeHint();
        }

        // Listen to the scrolls
        recyclerView.addOnScrollListener(scrollListener);

        // Resume scroll position
        restoreScrollPosition(savedPosition, savedOffset);

        // Scheduling an alarm with a broadcast... to further sync data.
        if (!syncRequested) {
            // A sync is requested on every resume until syncRequested is set.
            scheduleAlarm();
        }

    }

}
