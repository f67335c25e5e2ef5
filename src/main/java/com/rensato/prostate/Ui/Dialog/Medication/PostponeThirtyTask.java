package com.rensato.prostate.Ui.Dialog.Medication;

/**
 * Cancels the current reminder notification first, then postpones the medication by 30.
 */
class PostponeThirtyTask implements Runnable {
    final HSMedicationDialogActivity activity;

    PostponeThirtyTask( HSMedicationDialogActivity activity ) {
        this.activity = activity;
    }

    public void run() {

        // Clear out the original reminder.

        activity.cancelNotification( activity.reminderId );

        // Proceed with the postponing of the medication.

        activity.postpone( 30 );
    }
}
