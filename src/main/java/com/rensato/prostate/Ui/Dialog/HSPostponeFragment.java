/*
 * Shows three postpone buttons and runs a Runnable supplied by the caller for whichever button is
 * tapped. onCreateView inflates the layout and gives each button a small listener class that calls
 * back into the matching run method. Because actions are read only at click time, the setters may
 * be called before or after the view exists. A button whose action is unset does nothing.
 */
package com.rensato.prostate.Ui.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.rensato.prostate.R;
import com.rensato.prostate.Ui.Cards.ScrollableCardLayout.Medication.MedicationReminderCardButton;

public class HSPostponeFragment extends Fragment {

    //UI
    private MedicationReminderCardButton postponeRightButton;
    private MedicationReminderCardButton postponeDoubleButton;
    private MedicationReminderCardButton postponeTripleButton;
    private Runnable rightAction = null;
    private Runnable doubleAction = null;
    private Runnable tripleAction = null;
    /**
     * Simple class name, here HSPostponeFragment.
     */
    public static final String TAG = HSPostponeFragment.class.getSimpleName();

    private void bindViews(View view) {
        this.postponeRightButton = (MedicationReminderCardButton) view.findViewById(R.id.medication_dialog_postpone_right);
        this.postponeRightButton.setColor(R.color.medication_postpone,
                R.color.medication_postpone);
        this.postponeRightButton.setOnClickListener(new PostponeRightClickListener(this));

        this.postponeDoubleButton = (MedicationReminderCardButton) view.findViewById(R.id.medication_dialog_postpone_right_double);
        this.postponeDoubleButton.setColor(R.color.medication_postpone,
                R.color.medication_postpone);
        this.postponeDoubleButton.setOnClickListener(new PostponeDoubleClickListener(this));

        this.postponeTripleButton = (MedicationReminderCardButton) view.findViewById(R.id.medication_dialog_postpone_right_triple);
        this.postponeTripleButton.setColor(R.color.medication_postpone,
                R.color.medication_postpone);
        this.postponeTripleButton.setOnClickListener(new PostponeTripleClickListener(this));
    }

    /**
     * Package-private, so only code in this package, such as the click listeners, can trigger it;
     * it does nothing when no double action is set.
     */
    final void runDoubleAction() {
        if (this.doubleAction != null) {
            this.doubleAction.run();
        }
    }

    final void runRightAction() {
        if (this.rightAction != null) {
            this.rightAction.run();
        }
    }

    final void runTripleAction() {
        if (this.tripleAction != null) {
            this.tripleAction.run();
        }
    }

    /**
     * Replaces any earlier action; passing null makes the first button do nothing.
     */
    public void setRightAction(Runnable rightAction) {
        this.rightAction = rightAction;
    }

    public void setDoubleAction(Runnable doubleAction) {
        this.doubleAction = doubleAction;
    }

    public void setTripleAction(Runnable tripleAction) {
        this.tripleAction = tripleAction;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Views are bound each time the view is created, so recreated views get fresh listeners
        // while the stored actions carry over.
        View fragmentView = inflater.inflate(R.layout.fragment_medication_dialog_postpone, container, false);
        this.bindViews(fragmentView);
        return fragmentView;
    }
}
