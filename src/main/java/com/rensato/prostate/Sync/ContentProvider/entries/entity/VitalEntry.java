/*
 * Builds an Entry of type "VitalEntry" that carries a measured value, its unit and its original
 * unit. It is linked to an Objective through that objective's remote id; a null objective throws
 * NullPointerException.
 */
package com.rensato.prostate.Sync.ContentProvider.entries.entity;

import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.Sync.ContentProvider.entries.Objective;

public class VitalEntry extends Entry {

    public VitalEntry(final Objective objective, final double value, final String unit, final String originalUnit) {
        this.setObjectiveRemoteId(objective.getRemoteId());
        this.setUnit(unit);
        this.setOriginalUnit(originalUnit);
        this.setValue(value);
        this.setType("VitalEntry");
    }

}
