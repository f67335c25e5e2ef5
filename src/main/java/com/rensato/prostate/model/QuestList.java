/*
 * Named ArrayList of Quest objects, held by HealthyMoment as its quests.
 */
package com.rensato.prostate.model;

import java.util.ArrayList;

public class QuestList extends ArrayList<Quest> {
}
