/*
 * Wraps a User, exposing it through a getter and printing it in toString.
 */
package com.rensato.prostate.model;

public class Session {
    private User user;

    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "HSSession: user = " + user;
    }
}
