package com.rensato.prostate.model;

public class User {
    public String getName() {
        throw null;
    }

    public int getAge() {
        throw null;
    }

    public long getId() {
        throw null;
    }
}
