/*
 * ArrayList of Long ids, used by Quest for its objective ids.
 */
package com.rensato.prostate.model;

import java.util.ArrayList;

public class IdList extends ArrayList<Long> {
}
