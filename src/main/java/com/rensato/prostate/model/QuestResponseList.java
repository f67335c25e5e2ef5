/*
 * Named ArrayList of QuestResponse objects, adding no behaviour of its own.
 */
package com.rensato.prostate.model;

import java.util.ArrayList;

public class QuestResponseList extends ArrayList<QuestResponse> {
}
