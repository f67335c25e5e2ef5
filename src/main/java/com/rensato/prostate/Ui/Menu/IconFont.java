/*
 * Turns an icon key into a glyph character plus the asset font that draws it. It uses two
 * name-to-glyph maps that are loaded lazily from text assets and shared by every caller through
 * static fields. getIcon first makes sure the maps are loaded, adds the ion- prefix to the key if
 * it is missing, then tries the ionicons map before the hsicons map.
 */
package com.rensato.prostate.Ui.Menu;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class IconFont {
    public String glyph;
    public String fontPath;

    private static HashMap<String, String> ionIcons = new HashMap<>();
    private static HashMap<String, String> hsIcons = new HashMap<>();

    public static IconFont getIcon(Context context, String key) {
        ensureLoaded(context);

        IconFont result = new IconFont();
        // A null key, or a key found in neither map, gives an IconFont whose glyph and fontPath
        // are both null.
        if (key == null) {
            return result;
        }

        // Both maps are searched with the prefixed key, so "home" is looked up as "ion-home" in
        // each.
        if (!key.startsWith("ion-")) {
            key = "ion-" + key;
        }

        String glyph = ionIcons.get(key);
        if (glyph != null) {
            result.fontPath = "fonts/ionicons.ttf";
            result.glyph = glyph;
        } else {
            glyph = hsIcons.get(key);
            if (glyph != null) {
                result.fontPath = "fonts/hsicons.ttf";
                result.glyph = glyph;
            }
        }

        return result;
    }


    private static void ensureLoaded(Context context) {
        // Only the ionicons map is checked for emptiness; both maps are filled together on a call
        // that finds it empty.
        if (ionIcons.isEmpty()) {
            loadIconMap(context, ionIcons, "fonts/ionicons.txt");
            loadIconMap(context, hsIcons, "fonts/hsicons.txt");
        }
    }

    private static void loadIconMap(Context context, Map<String, String> map, String fileToLoad) {
        try (BufferedReader bReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileToLoad)))) {
            String sLine;
            // each line holds an icon name and its hex code with a two-character prefix
            while ((sLine = bReader.readLine()) != null) {
                if (sLine.trim().equals("")) continue;
                // A line with no space, or with a code that is not hex, throws. The catch below
                // then ends loading of that file and keeps the entries read so far.
                String[] split = sLine.split(" ");
                String hex = split[1].substring(2);
                String glyph = "" + (char) Integer.parseInt(hex, 16);
                // A later line with the same name replaces the earlier glyph.
                map.put(split[0], glyph);
            }
        } catch (Exception ex) {
        }
    }
}
