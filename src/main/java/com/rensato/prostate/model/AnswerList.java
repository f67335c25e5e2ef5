/*
 * Named ArrayList of Answer objects that adds no members of its own.
 */
package com.rensato.prostate.model;

import java.util.ArrayList;

public class AnswerList extends ArrayList<Answer> {
}
