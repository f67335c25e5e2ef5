/*
 * Hosts one FiveDaysStorylinesFragment in its container through the child fragment manager and
 * acts as that page's listener. A receiver for the cards-synced action is registered when the view
 * is created and unregistered when it is destroyed. Each resume sends a cards-sync broadcast. The
 * page-change callbacks do nothing.
 */
package com.rensato.prostate.Ui.Storylines;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.Notification.NotificationAlarms.CardsSyncScheduler;
import com.rensato.prostate.Ui.CalendarEntryFragment;

import org.json.JSONObject;

public class StorylinesFragment extends Fragment implements ViewPager.OnPageChangeListener,
        StorylinesPageListener {

    /**
     * Created once in the constructor, then registered in onCreateView and unregistered in
     * onDestroyView, so each view lifetime pairs one registration with one unregistration.
     */
    private final BroadcastReceiver cardsSyncedReceiver;
    private boolean resumed = false;

    /**
     * The default of 5 is replaced in onCreate by the activity's computed column count.
     */
    private int dayCount = 5;

    private JSONObject jsonData;

    public StorylinesFragment() {
        jsonData = new JSONObject();
        cardsSyncedReceiver = new FragmentReceiver(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dayCount = CalendarEntryFragment.computeColumnCount(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_storylines, container, false);

        getArguments();

        Fragment fragment;
        fragment = new FiveDaysStorylinesFragment();
        Bundle pageArgs = new Bundle();
        // The child reads its page number from this argument bundle.
        pageArgs.putInt("ARGS_PAGE_NUMBER", 99);
        fragment.setArguments(pageArgs);
        ((FiveDaysStorylinesFragment) fragment).pageListener = this;

        // The child is placed through this fragment's child manager under the tag
        // "findThisFragment", so the page's getParentFragment() is this fragment.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.Layout_container, fragment, "findThisFragment");
        // Adding the transaction to the back stack lets back navigation undo the replacement.
        transaction.addToBackStack(null);
        transaction.commit();

        IntentFilter filter = new IntentFilter("hs.scc.com.hs.NotificationSyncService.ACTION_CARDS_SYNCED");
        // The receiver is registered on the activity, so onDestroyView has to unregister it there
        // as well.
        getActivity().registerReceiver(cardsSyncedReceiver, filter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(cardsSyncedReceiver);
    }

    @Override
    public void onPageSelected(int position) {
        if (!resumed) {
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {}

    @Override
    public void onPageScrollStateChanged(int i) {}

    public void onDaySelected(int dayOffset) {
    }

    /**
     * Keeps the page's scroll position, which the page restores when it resumes.
     */
    @Override
    public void saveScrollPosition(FiveDaysStorylinesFragment page, int position, int offset) {
        page.restoreScrollPosition(position, offset);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen requests a fresh
        // cards sync each time.
        CardsSyncScheduler.sendCardsSyncBroadcast(getActivity());
        resumed = true;
    }
}
