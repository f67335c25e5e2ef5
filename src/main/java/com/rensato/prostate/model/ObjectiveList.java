/*
 * Named ArrayList of Objective objects that adds no members of its own.
 */
package com.rensato.prostate.model;

import java.util.ArrayList;

public class ObjectiveList extends ArrayList<Objective> {
}
