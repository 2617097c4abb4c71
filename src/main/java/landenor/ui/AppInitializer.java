package landenor.ui;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.prefs.PreferenceUtils;

/**
 * The fancy fonts the keyboard can type in: for each font name, a map from the code of a-z, A-Z
 * and 0-9 to the font's glyph. The circled font is built in; downloaded fonts are kept as JSON in
 * the preference "hm_fancy" (written by the fancy font screen).
 */
public class AppInitializer {

    /** The font the keyboard uses while the user has chosen none ("FancyKey" unset). */
    public static final String DEFAULT_FONT = "\u24d2\u24d8\u24e1\u24d2\u24db\u24d4\u24e2 \u24d5\u24de\u24dd\u24e3";

    public static final String[] alphabet = buildAlphabet();
    public static final LinkedHashMap<String, HashMap<Integer, String>> fontMaps = new LinkedHashMap<>();
    /** The fonts at hand, by name (the same map as fontMaps). */
    public static final LinkedHashMap<String, HashMap<Integer, String>> downloadedFonts = fontMaps;
    public static String[] fontNames = new String[0];

    public static synchronized void init(Context context) {
        fontMaps.clear();
        fontMaps.put(DEFAULT_FONT, circledFont());
        String json = PreferenceUtils.getString(context, "hm_fancy", "");
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject fonts = new JSONObject(json);
                for (Iterator<String> names = fonts.keys(); names.hasNext(); ) {
                    String name = names.next();
                    JSONObject glyphs = fonts.getJSONObject(name);
                    HashMap<Integer, String> map = new HashMap<>();
                    for (Iterator<String> codes = glyphs.keys(); codes.hasNext(); ) {
                        String code = codes.next();
                        try {
                            map.put(Integer.parseInt(code), glyphs.getString(code));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    fontMaps.put(name, map);
                }
            } catch (JSONException ignored) {
                // A broken list leaves the built-in font only.
            }
        }
        fontNames = fontMaps.keySet().toArray(new String[0]);
    }

    /** The glyph map of the named font; empty when the font is unknown. */
    public static HashMap<Integer, String> getFontMap(Context context, String fontName) {
        if (fontMaps.isEmpty()) init(context);
        HashMap<Integer, String> map = fontMaps.get(fontName);
        return map == null ? new HashMap<Integer, String>() : map;
    }

    static HashMap<Integer, String> circledFont() {
        HashMap<Integer, String> map = new HashMap<>();
        for (int i = 0; i < 26; i++) {
            map.put('a' + i, String.valueOf((char) (0x24D0 + i)));
            map.put('A' + i, String.valueOf((char) (0x24B6 + i)));
        }
        map.put((int) '0', "\u24ea");
        for (int i = 1; i <= 9; i++) {
            map.put('0' + i, String.valueOf((char) (0x2460 + i - 1)));
        }
        return map;
    }

    static String[] buildAlphabet() {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        String[] out = new String[chars.length()];
        for (int i = 0; i < out.length; i++) out[i] = String.valueOf(chars.charAt(i));
        return out;
    }
}
