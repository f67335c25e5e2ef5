/*
 * Mutable pair of public strings: a name and its value.
 */
package com.rensato.prostate.model;

public class NamedText {
	public String name;
	public String value;
}
