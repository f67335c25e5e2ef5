/*
 * Base for storyline items; getTypeIndex turns the subclass's kind into its enum position.
 */
package com.rensato.prostate.Ui.Storylines;

abstract public class TypedStorylineItem {
    public enum ItemKind {
        mood, medication, symptom, vital, add;
    }
    abstract public ItemKind getType();

    public int getTypeIndex() {
        return getType().ordinal();
    }
}
