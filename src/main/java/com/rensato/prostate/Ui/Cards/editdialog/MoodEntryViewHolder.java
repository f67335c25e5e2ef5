/*
 * Holds and fills the views of one row in the mood entry list. create inflates the row layout and
 * looks its views up once. bind then fills them from a MoodItem: the icon from its mood level, the
 * note from its text entry, the time from its measurement entry's comment and the name from its
 * answer. The option button reports the holder's adapter position to the given listener.
 */
package com.rensato.prostate.Ui.Cards.editdialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Ui.Cards.dialogs.CardDialogListener;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewHolder;
import com.rensato.prostate.Ui.Cards.dialogs.CardViewUtils;
import com.rensato.prostate.Ui.Storylines.MoodItem;
import com.rensato.prostate.Ui.Storylines.MoodView;
import com.rensato.prostate.Ui.Storylines.StorylineMoods;
import com.rensato.prostate.Ui.Storylines.TypedStorylineItem;

public class MoodEntryViewHolder extends CardViewHolder {

    private final Context context;
    private View iconView;
    private TextView moodNameView;
    private TextView noteView;
    private TextView timeView;
    private final View optionButton;

    /**
     * Private, so holders come only from create, which passes in the views found in the inflated
     * row.
     */
    private MoodEntryViewHolder(Context context, View masterView,
                      View icon, TextView moodName, TextView note, TextView timeView, View optionsButton) {
        super(masterView);
        this.context = context;
        iconView = icon;
        moodNameView = moodName;
        noteView = note;
        this.timeView = timeView;
        optionButton = optionsButton;
    }

    public static MoodEntryViewHolder create(LayoutInflater inflater, Context context, ViewGroup parent) {
        View root = inflater.inflate(R.layout.mood_dialog_list_item, parent, false);
        View iconView = root.findViewById(R.id.mood_icon);
        TextView moodName = (TextView) root.findViewById(R.id.mood_selected);
        TextView note = (TextView) root.findViewById(R.id.mood_text);
        TextView timeView = (TextView) root.findViewById(R.id.time);
        View optionsButton = root.findViewById(R.id.optionButton);

        return new MoodEntryViewHolder(context, root,
                iconView, moodName, note, timeView, optionsButton);
    }

    @Override
    public void bind(TypedStorylineItem item, CardDialogListener listener) {
        // Items other than MoodItem are ignored, and the row keeps whatever it showed before.
        if (item == null || !(item instanceof MoodItem)) {
            return;
        }

        MoodItem moodItem = (MoodItem) item;
        MoodView.MoodLevel moodLevel = moodItem.getMood();
        Entry multipleChoiceEntry = moodItem.getVital();
        Entry previousEntry = moodItem.getPreviousVital();

        Drawable drawable = StorylineMoods.getMoodDrawable(moodLevel, context);
        iconView.setBackground(drawable);

        // Cleared when there is no text entry, so a rebound holder shows no earlier note.
        if (previousEntry != null) {
            String entryText = previousEntry.getText();
            noteView.setText(entryText);
        } else {
            noteView.setText(null);
        }

        // The measurement entry must be non-null; its comment holds the time string, formatted
        // with card_time_format_simple.
        String time = multipleChoiceEntry.getComment();
        String formatted = CardViewUtils.formatDate(time, context.getString(R.string.card_time_format_simple));
        timeView.setText(formatted);

        Answer selectedAnswer = moodItem.getExtra();
        // A missing answer clears the name instead of leaving an earlier one.
        if (selectedAnswer != null) {
            String answer = selectedAnswer.getAnswerText();
            moodNameView.setText(answer);
        } else {
            moodNameView.setText(null);
        }

        // Each bind installs a new listener, replacing the old one, and it reads the adapter
        // position at click time rather than at bind time.
        optionButton.setOnClickListener(new CardClickListener(this, listener));
    }
}
