/*
 * Named ArrayList of Task objects, iterated by Module when building quest objectives.
 */
package com.rensato.prostate.model;

import java.util.ArrayList;

public class TaskList extends ArrayList<Task> {
}
