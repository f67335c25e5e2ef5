/*
 * Holds a provider's name, city, phone and specialties, which Task.toSyncTask flattens into a
 * record.
 */
package com.rensato.prostate.model;

public class Provider {
    public String name;
    public String city;
    public String phone;

    public String[] specialties;
}
