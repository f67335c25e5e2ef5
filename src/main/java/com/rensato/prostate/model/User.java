/*
 * Holds a user's id, name and age, each read-only through a getter with no setter.
 */
package com.rensato.prostate.model;

public class User {
    private long id;
    private String name;
    private int age;

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public long getId() {
        return id;
    }
}
