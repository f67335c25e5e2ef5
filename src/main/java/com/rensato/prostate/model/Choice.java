/*
 * Plain holder pairing a value and a label with a position, with no behavior.
 */
package com.rensato.prostate.model;

public class Choice {
    public int position;

    public String value;
    public String label;
}
