/*
 * Serializable holder for a medication's id, names and untyped ingredient list; Task.toSyncTask
 * reads the names.
 */
package com.rensato.prostate.model;

import java.io.Serializable;
import java.util.List;

public class Medication implements Serializable {
    public int id;
    public String name;
    public String display_name;

    public List<Object> medication_ingredients;
}
