// Stand-in for the missing keyboard engine's layout set (the engine is not in the tree and no registry
// serves it). It builds the keyboards of one editor from the app's layout resources (res/xml kbd_*)
// for a given size: letters (plain, shifted, shift-locked), symbols and more symbols.
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.internal.MoreKeySpec;
import com.gardevex.neonkeyboard.coloringkeyboard.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import keys.Key;
import keys.Keyboard;

public class KeyboardLayoutSet {
    public final Context context;
    public final Params params;
    /**
     * Keyboards are cached per instance and last as long as it does, whereas AOSP keeps built
     * keyboards in a static cache shared across layout sets.
     */
    private final Map<Integer, Keyboard> keyboards = new HashMap<>();

    KeyboardLayoutSet(Context context, Params params) {
        this.context = context;
        this.params = params;
    }

    /** The keyboard for an element id (Keyboard.Id); numbers and phones get symbols. */
    public Keyboard getKeyboard(int elementId) {
        int cls = params.editorInfo == null ? InputType.TYPE_NULL
                : params.editorInfo.inputType & InputType.TYPE_MASK_CLASS;
        // Number, phone and date-time editors get the symbols layout here, whereas AOSP gives them
        // their own number and phone keyboards.
        if (elementId < Keyboard.Id.SYMBOLS && (cls == InputType.TYPE_CLASS_NUMBER
                || cls == InputType.TYPE_CLASS_PHONE || cls == InputType.TYPE_CLASS_DATETIME)) {
            elementId = Keyboard.Id.SYMBOLS;
        }
        if (elementId > Keyboard.Id.SYMBOLS_SHIFTED || elementId < 0) {
            elementId = Keyboard.Id.ALPHABET;
        }
        Keyboard keyboard = keyboards.get(elementId);
        if (keyboard == null) {
            keyboard = build(elementId);
            keyboards.put(elementId, keyboard);
        }
        return keyboard;
    }

    private Keyboard build(int elementId) {
        List<List<Key.Builder>> rows = new ArrayList<>();
        boolean letters = elementId < Keyboard.Id.SYMBOLS;
        if (letters && params.showNumberRow) {
            rows.addAll(parse(R.xml.kbd_number_row));
        }
        rows.addAll(parse(letters ? R.xml.kbd_letters
                : elementId == Keyboard.Id.SYMBOLS ? R.xml.kbd_symbols : R.xml.kbd_symbols_shift));
        boolean shifted = elementId >= Keyboard.Id.ALPHABET_MANUAL_SHIFTED && letters;
        boolean locked = elementId == Keyboard.Id.ALPHABET_SHIFT_LOCKED
                || elementId == Keyboard.Id.ALPHABET_SHIFT_LOCK_SHIFTED;
        // Shifting uses the device's default locale, whereas AOSP takes the locale from the
        // subtype.
        Locale locale = Locale.getDefault();
        List<Key> keys = new ArrayList<>();
        int rowHeight = params.height / Math.max(1, rows.size());
        for (int r = 0; r < rows.size(); r++) {
            List<Key.Builder> row = rows.get(r);
            float total = 0;
            for (Key.Builder b : row) {
                total += b.widthPercent;
            }
            // A row narrower than the keyboard is centred.
            float left = (100f - total) / 2f;
            for (Key.Builder b : row) {
                int x = Math.round(left * params.width / 100f);
                int right = Math.round((left + b.widthPercent) * params.width / 100f);
                left += b.widthPercent;
                if (b.spacer) {
                    keys.add(new Key.Spacer(x, r * rowHeight, right - x, rowHeight));
                    continue;
                }
                if (shifted) {
                    b.shift(locale);
                }
                Key key = b.build(x, r * rowHeight, right - x, rowHeight, params.showHintLabels);
                if (key.code == Key.CODE_SHIFT) {
                    key.on = shifted;
                    key.locked = locked;
                }
                keys.add(key);
            }
        }
        return new Keyboard(new Keyboard.Id(elementId, params.editorInfo), keys, params.width, params.height);
    }

    /** Reads the rows of a layout: <Row> holds <Key label code hint more width/> and <Spacer width/>. */
    private List<List<Key.Builder>> parse(int xmlId) {
        List<List<Key.Builder>> rows = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(xmlId)) {
            List<Key.Builder> row = null;
            Key.Builder space = null;
            float dropped = 0;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("Row".equals(tag)) {
                    row = new ArrayList<>();
                    rows.add(row);
                    continue;
                }
                if (row == null || !("Key".equals(tag) || "Spacer".equals(tag))) {
                    continue;
                }
                Key.Builder b = new Key.Builder();
                String width = parser.getAttributeValue(null, "width");
                b.widthPercent = width == null ? 10f : Float.parseFloat(width);
                b.spacer = "Spacer".equals(tag);
                b.label = parser.getAttributeValue(null, "label");
                String code = parser.getAttributeValue(null, "code");
                b.code = code != null ? Integer.parseInt(code)
                        : b.label != null && !b.label.isEmpty() ? b.label.codePointAt(0) : 0;
                b.hintLabel = parser.getAttributeValue(null, "hint");
                String more = parser.getAttributeValue(null, "more");
                if (more != null) {
                    String[] labels = more.split(",");
                    b.moreKeys = new MoreKeySpec[labels.length];
                    for (int i = 0; i < labels.length; i++) {
                        b.moreKeys[i] = new MoreKeySpec(labels[i]);
                    }
                }
                // Without the language key its width goes to the space bar of the same row.
                if (b.code == Key.CODE_LANGUAGE_SWITCH && !params.showLanguageSwitchKey) {
                    dropped += b.widthPercent;
                    continue;
                }
                if (b.code == Key.CODE_SPACE) {
                    space = b;
                }
                row.add(b);
                if (space != null && dropped > 0) {
                    space.widthPercent += dropped;
                    dropped = 0;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read keyboard layout " + xmlId, e);
        }
        return rows;
    }

    public static class Params {
        public EditorInfo editorInfo;
        public Object subtype;
        public int width;
        public int height;
        /** Shows the number row above the letters. */
        public boolean showNumberRow;
        /** Shows the language-switch key (else its width goes to the space bar). */
        public boolean showLanguageSwitchKey;
        /** Shows each key's first more key as its hint label. */
        public boolean showHintLabels;
    }

    public static class Builder {
        public final Context context;
        public final Params params = new Params();

        public Builder(Context context, EditorInfo editorInfo) {
            this.context = context;
            params.editorInfo = editorInfo;
        }

        public Builder setKeyboardGeometry(int width, int height) {
            params.width = width;
            params.height = height;
            return this;
        }

        public Builder setSubtype(Object subtype) {
            // The subtype is only stored and nothing here reads it, so it does not choose the
            // layout as it does in AOSP.
            params.subtype = subtype;
            return this;
        }

        public KeyboardLayoutSet build() {
            return new KeyboardLayoutSet(context, params);
        }
    }
}
