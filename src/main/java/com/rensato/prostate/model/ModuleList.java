/*
 * Named ArrayList of Module objects that adds no members of its own.
 */
package com.rensato.prostate.model;

import java.util.ArrayList;

public class ModuleList extends ArrayList<Module> {
}
