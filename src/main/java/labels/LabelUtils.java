package labels;

/**
 * Sorts key labels by how they are sized: 0 none, 1 a single character (drawn at letter size),
 * 2 a longer label such as "?123".
 */
public class LabelUtils {
    public static int labelType(String label) {
        if (label == null || label.isEmpty()) {
            return 0;
        }
        return label.codePointCount(0, label.length()) == 1 ? 1 : 2;
    }
}
