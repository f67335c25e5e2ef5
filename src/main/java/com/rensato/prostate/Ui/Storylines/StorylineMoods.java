/*
 * Static helpers for mood entries: averaging entry values, optionally converting the mean into
 * another unit, and choosing the drawable for a mood level.
 */
package com.rensato.prostate.Ui.Storylines;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.rensato.prostate.R;
import com.rensato.prostate.Sync.ContentProvider.entries.Entry;
import com.rensato.prostate.progress.UnitConverter;

import java.util.List;

public class StorylineMoods {

    public static double averageScore(List<Entry> moods) {
        // Passing null as the unit skips conversion, so the mean stays in the entries' own unit.
        return averageScoreFormatted(moods, null);
    }

    public static double averageScoreFormatted(List<Entry> moods, String toUnit) {
        double sum = 0;
        // A null or empty list, or one holding only nulls, yields 0. Null elements are skipped and
        // do not count toward the divisor, so the values 2, 4 and null average to 3.
        if (moods != null && !moods.isEmpty()) {
            int moodsCount = 0;
            Entry firstMood = null;
            for (Entry mood : moods) {
                if (mood != null) {
                    if (firstMood == null) {
                        firstMood = mood;
                    }
                    sum += mood.getValue();
                    moodsCount++;
                }
            }

            if (moodsCount > 0) {
                sum /= moodsCount;
            }
            if (firstMood != null && toUnit != null && !toUnit.isEmpty()) {
                // The source unit comes from the first non-null list element, so all entries are
                // treated as sharing one unit.
                sum = UnitConverter.convert(firstMood.getUnit(), toUnit, sum);
            }
        }
        return sum;
    }

    public static Drawable getMoodDrawable(MoodView.MoodLevel level,
            Context context) {
        int resId;
        // Positive and negative levels have their own drawables; every other level falls back to
        // the neutral one.
        switch (level) {
            case positive:
                resId = R.drawable.positive_mood_no_shadow;
                break;
            case negative:
                resId = R.drawable.negative_mood_no_shadow;
                break;
            default:
                resId = R.drawable.neutral_mood_no_shadow;
                break;
        }

        return ContextCompat.getDrawable(context, resId);
    }
}
