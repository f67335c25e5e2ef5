/*
 * Holds a conversation's id, timestamps and last-activity value; only lastActivity has a getter,
 * and toString prints the other three fields.
 */
package com.rensato.prostate.model;

public class Conversation {
    private int id;

    private String updatedAt;
    private String createdAt;
    private long lastActivity;

    public long getLastActivity() {
        return lastActivity;
    }

    @Override
    public String toString() {
        return "Conversation: id = " + id + " updated_at = " + updatedAt + " created_at = " + createdAt;
    }
}
