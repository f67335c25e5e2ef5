/*
 * Named ArrayList of Reminder objects, adding no behaviour of its own.
 */
package com.rensato.prostate.model;

import java.util.ArrayList;

public class ReminderList extends ArrayList<Reminder> {
}
