package com.rensato.prostate.Ui.Dialog.HealthyMoment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.EntryAnswer;
import com.rensato.prostate.Ui.Dialog.ResponseFragment;
import com.rensato.prostate.entry.AnswerLoader;
import com.rensato.prostate.entry.MultipleChoiceEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HealthyMomentMoodFragment extends ResponseFragment {
    List<AnswerLoader.AnswerImage> moods = new ArrayList<>();
    long objectiveId = 0;

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private class MoodAdapter extends BaseAdapter {
        private Context context;

        public MoodAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return moods.size();
        }

        @Override public Object getItem(int position) { return null; }
        @Override public long getItemId(int position) { return 0; }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AnswerLoader.AnswerImage mood = moods.get(position);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mood_grid_item, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.mood_grid_item_text);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.mood_grid_item_image);

            textView.setText(mood.answerText);
            Bitmap bitmap = moods.get(position).image;

            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(
                        context.getResources(), bitmap);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    imageView.setBackground(drawable);
                }
                else {
                    imageView.setBackgroundDrawable(drawable);
                }
            }

            return convertView;
        }
    }


    private void loadMoods() {
        Bundle args = getArguments();

        if (args != null) {
            objectiveId = args.getLong("ARGS_OBJECTIVE_ID", 0);
        }

        moods = AnswerLoader.loadAnswers(getActivity(), objectiveId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadMoods();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_healthy_moment_mood, container, false);

        ExpandableHeightGridView grid = (ExpandableHeightGridView) v.findViewById(R.id.healthy_moment_mood_grid_view);
        grid.setExpanded(true);
        grid.setFocusable(false);
        grid.setAdapter(new MoodAdapter(getActivity()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                animateSelection(position);
            }
        });

        TextView skip = (TextView) v.findViewById(R.id.healthy_moment_mood_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResponse(null);
            }
        });

        return v;
    }

    private void animateSelection(int position) {
        if (!responded) {
            final AnswerLoader.AnswerImage selected = moods.get(position);

            if (getView() != null) {
                GridView view = (ExpandableHeightGridView) getView().findViewById(R.id.healthy_moment_mood_grid_view);
                View selectedView = view.getChildAt(position);

                for (int i=0; i<view.getChildCount(); i++) {
                    if (i != position) {
                        View v = view.getChildAt(i);

                        Animation animator = new AlphaAnimation(1.0f, 0.5f);
                        animator.setFillAfter(true);
                        animator.setDuration(getResources().getInteger(R.integer.healthy_moment_selection_duration));

                        v.startAnimation(animator);
                    }
                }

                executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        final MultipleChoiceEntry entry = new MultipleChoiceEntry();
                        EntryAnswer answer = new EntryAnswer();
                        answer.setObjectiveId(objectiveId);
                        answer.setRemoteId(selected.answerId);
                        entry.setObjectiveRemoteId(objectiveId);
                        entry.setText(String.valueOf(selected.answerId));
                        entry.setValue((double) (int) selected.answerId);
                        entry.addAnswer(answer);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                responded = false;
                                listener.onResponse(entry);
                            }
                        });
                    }
                }, 2 * getResources().getInteger(R.integer.healthy_moment_selection_duration), TimeUnit.MILLISECONDS);
            }
        }

        responded = true;
    }
}
