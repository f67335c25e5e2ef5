/*
 * Shows a 0–100 mood slider. Releasing the slider, or tapping either end, opens a grid dialog of
 * positive or negative answers. setAnswers must run before any dialog opens, because buildDialog
 * reads the option arrays it fills and MoodDialogListener indexes the matching answer lists. Each
 * answer list and its option array come from the same list in the same order, so a grid position
 * maps straight back to an Answer. The picked answer waits in selectedAnswer until the comment
 * step hands it to the MoodAnswerListener.
 */
package com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Answer;
import com.rensato.prostate.Ui.Cards.Dialog.GridOptionDialog.GridOptionCard;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Card;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Mood.callbacks.MoodAnswerListener;
import com.rensato.prostate.Ui.Storylines.Graph.entries.EntryListUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoodCard extends Card implements SeekBar.OnSeekBarChangeListener {

    MoodAnswerListener listener;

    SeekBar seekBar;

    private View minimumView;
    private View maximumView;

    /**
     * Rebuilt on each openDialog call that finds no dialog showing; MoodDialogListener reads it to
     * refresh and dismiss the dialog.
     */
    GridOptionCard dialog;
    private String[] positiveOptions;
    private String[] negativeOptions;
    private Collection<Answer> answers;
    List<Answer> positiveAnswers;
    List<Answer> negativeAnswers;

    /**
     * Set by MoodDialogListener when a grid option is picked, and kept until a later pick replaces
     * it.
     */
    Answer selectedAnswer;


    public MoodCard(Context context) {
        super(context);
        initViews();
    }



    public MoodCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Fills a fresh dialog with one side's option texts, title and icon; the selection map ties
     * grid position 0 to the neutral icon.
     */
    private void buildDialog(final boolean positiveValue) {
        dialog = new GridOptionCard(getContext(), false);
        dialog.setListener(new MoodDialogListener(this, positiveValue));
        dialog.configure(
                (positiveValue ? positiveOptions : negativeOptions),
                R.color.tool_color_1,
                (positiveValue ? getResources().getString(R.string.positive) : getResources().getString(R.string.negative)),
                getResources().getString(R.string.mood_dialog_message),
                (positiveValue ? R.drawable.mood_positive : R.drawable.mood_negative),
                getContext().getString(R.string.dialog_mood_comment_hint)
        );

        Map<Integer, Integer> selectionMap = new HashMap<>();
        selectionMap.put(0, R.drawable.mood_neutral);

        dialog.setSelectionMap(selectionMap);
    }

    private void initViews() {
        setDividerVisibility(GONE);

        minimumView = this.findViewById(R.id.symptoms_slider_minimum);
        maximumView = this.findViewById(R.id.symptoms_slider_maximum);

        minimumView.setOnClickListener(new MinimumClickListener(this));
        maximumView.setOnClickListener(new MaximumClickListener(this));

        seekBar = (SeekBar)this.findViewById(R.id.symptoms_slider_seek_bar);
        seekBar.setMax(100);
        // Starts at 50, which falls on the positive side of the split in onStopTrackingTouch.
        seekBar.setProgress(50);
        seekBar.setOnSeekBarChangeListener(this);
    }

    final void openDialog(boolean positiveValue) {
        // Keeps the open dialog and its listener in place, so a second tap or release cannot
        // replace them halfway through an answer.
        if (dialog != null && dialog.isShowing()) {
            // An existing dialog is already being shown
            return;
        }

        buildDialog(positiveValue);
        dialog.show();
    }

    @Override
    public View getContent() {
        return ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mood_card, null, true);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress above 45 counts as a positive mood
        boolean positiveValue = (seekBar.getProgress() > 45);
        // For example, releasing at 45 opens the negative list and releasing at 46 opens the
        // positive list.
        openDialog(positiveValue);
    }

    public void setAnswers(Collection<Answer> answers) {
        // Both split calls below work on this sorted list, so the option order in each dialog
        // follows the sorted order.
        this.answers = EntryListUtils.sortedEntries(answers);

        positiveAnswers = EntryListUtils.entriesBeforeNeutral(this.answers, true);
        // Option i is the text of positiveAnswers.get(i), which is how a grid position picked in
        // the dialog maps back to an Answer.
        positiveOptions = new String[positiveAnswers.size()];
        for (int i = 0; i < positiveAnswers.size(); i++) {
            positiveOptions[i] = positiveAnswers.get(i).getAnswerText();
        }

        negativeAnswers = EntryListUtils.entriesAfterNeutral(this.answers, true);
        negativeOptions = new String[negativeAnswers.size()];
        for (int i = 0; i < negativeAnswers.size(); i++) {
            negativeOptions[i] = negativeAnswers.get(i).getAnswerText();
        }
    }

    public void setListener(MoodAnswerListener listener) {
        this.listener = listener;
    }
}
