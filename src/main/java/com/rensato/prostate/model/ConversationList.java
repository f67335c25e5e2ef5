/*
 * Named ArrayList of Conversation objects that adds no members of its own.
 */
package com.rensato.prostate.model;

import java.util.ArrayList;

public class ConversationList extends ArrayList<Conversation> {
}
