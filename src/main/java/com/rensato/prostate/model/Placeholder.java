/*
 * Empty class with no fields, methods or behavior of its own.
 */
package com.rensato.prostate.model;

public class Placeholder {
}
