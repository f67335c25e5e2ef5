package com.rensato.prostate.Ui.Storylines;

/**
 * Told where a page of storylines was scrolled to once its list comes to rest.
 */
public interface StorylinesPageListener {
    /**
     * @param fragment The page whose list was scrolled
     * @param position The adapter position of the first visible row
     * @param offset   The top of that row, in pixels
     */
    public void saveScrollPosition(FiveDaysStorylinesFragment fragment, int position, int offset);
}
