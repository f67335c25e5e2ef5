/*
 * Holder whose only member is a public, mutable array of strings.
 */
package com.rensato.prostate.model;

public class StringArrayHolder {
  public String[] values;
}
