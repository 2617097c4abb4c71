package keys;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyboards of the long-press panel: a key's more keys in one row, each as large as the key.
 */
public class MoreKeysKeyboards {
    public static class Builder {
        public final Context context;
        public final Key parentKey;
        public final Keyboard parentKeyboard;

        public Builder(Context context, Key parentKey, Keyboard parentKeyboard) {
            this.context = context;
            this.parentKey = parentKey;
            this.parentKeyboard = parentKeyboard;
        }

        public Keyboard build() {
            List<Key> keys = new ArrayList<>();
            int count = parentKey.moreKeys.length;
            // Never wider than the keyboard it opens from.
            int width = Math.min(parentKey.width, parentKeyboard.width / Math.max(1, count));
            for (int i = 0; i < count; i++) {
                String label = parentKey.moreKeys[i].label;
                keys.add(new Key(parentKey.moreKeys[i].code, label, null, null, i * width, 0, width, parentKey.height));
            }
            return new Keyboard(parentKeyboard.id, keys, width * count, parentKey.height);
        }
    }
}
