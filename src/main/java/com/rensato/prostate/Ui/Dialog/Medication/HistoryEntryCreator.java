/*
 * Parcelable creator for history items that rebuilds an item through the HistoryItem parcel
 * constructor and makes HistoryItem arrays of the requested size.
 */
package com.rensato.prostate.Ui.Dialog.Medication;

import android.os.Parcel;
import android.os.Parcelable;

class HistoryEntryCreator implements Parcelable.Creator<HSMedicationHistoryFragment.HistoryItem> {
    public HSMedicationHistoryFragment.HistoryItem createFromParcel( Parcel source ) {
        return new HSMedicationHistoryFragment.HistoryItem( source );
    }

    public HSMedicationHistoryFragment.HistoryItem[] newArray( int size ) {
        return new HSMedicationHistoryFragment.HistoryItem[size];
    }
}
