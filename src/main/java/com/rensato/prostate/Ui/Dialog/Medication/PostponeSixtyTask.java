package com.rensato.prostate.Ui.Dialog.Medication;

/**
 * Cancels the current reminder notification first, then postpones the medication by 60.
 */
class PostponeSixtyTask implements Runnable {
    final HSMedicationDialogActivity activity;

    PostponeSixtyTask( HSMedicationDialogActivity activity ) {
        this.activity = activity;
    }

    public void run() {

        // Clear out the original reminder.

        activity.cancelNotification( activity.reminderId );

        // Proceed with the postponing of the medication.

        activity.postpone( 60 );
    }
}
