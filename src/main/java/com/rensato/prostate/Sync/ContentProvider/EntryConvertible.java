/*
 * Implemented by records that can describe themselves as a CategoryEntry.
 */
package com.rensato.prostate.Sync.ContentProvider;

import com.rensato.prostate.Sync.ContentProvider.entries.CategoryEntry;

public interface EntryConvertible
{
    CategoryEntry toEntry();
}
