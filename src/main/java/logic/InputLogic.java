package logic;

import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import events.KeyboardEvent;
import gesture.BatchPoints;
import keys.Key;

/**
 * Turns keyboard events into edits of the current editor: characters and text are committed,
 * delete removes the character before the cursor (or the selection), enter runs the editor's
 * action or sends a newline.
 */
public class InputLogic {
    public final InputMethodService service;
    public final BatchHandler handler = new BatchHandler();
    /** Numbers the gesture batches; each finished batch moves it on. */
    public int sequenceNumber;

    public InputLogic(InputMethodService service) {
        this.service = service;
    }

    public void onEvent(KeyboardEvent event) {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        if (event.text != null) {
            ic.commitText(event.text, 1);
            return;
        }
        switch (event.code) {
            case Key.CODE_DELETE:
                delete(ic);
                break;
            case Key.CODE_ENTER:
                enter(ic);
                break;
            default:
                // Negative codes (shift, symbols, language ...) type nothing.
                if (event.code > 0) {
                    ic.commitText(new String(Character.toChars(event.code)), 1);
                }
        }
    }

    private void delete(InputConnection ic) {
        CharSequence selected = ic.getSelectedText(0);
        if (selected != null && selected.length() > 0) {
            ic.commitText("", 1);
            return;
        }
        CharSequence before = ic.getTextBeforeCursor(2, 0);
        if (before == null || before.length() == 0) {
            // Nothing to delete here: the editor may still act on the key itself.
            service.sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            return;
        }
        int n = before.length();
        boolean pair = n == 2 && Character.isSurrogatePair(before.charAt(0), before.charAt(1));
        ic.deleteSurroundingText(pair ? 2 : 1, 0);
    }

    private void enter(InputConnection ic) {
        EditorInfo info = service.getCurrentInputEditorInfo();
        int action = info == null ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
        boolean noAction = info == null || (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0;
        if (!noAction && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            ic.performEditorAction(action);
        } else {
            service.sendKeyChar('\n');
        }
    }

    /** The word before the one being typed, and the letters typed so far: {previous, typed}. */
    public String[] wordsBeforeCursor() {
        InputConnection ic = service.getCurrentInputConnection();
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(64, 0);
        String text = before == null ? "" : before.toString();
        int end = text.length();
        int start = end;
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        String typed = text.substring(start, end);
        int prevEnd = start;
        while (prevEnd > 0 && text.charAt(prevEnd - 1) == ' ') {
            prevEnd--;
        }
        int prevStart = prevEnd;
        while (prevStart > 0 && isWordChar(text.charAt(prevStart - 1))) {
            prevStart--;
        }
        return new String[]{text.substring(prevStart, prevEnd), typed};
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '\'';
    }

    /** Replaces the letters typed so far by the word, followed by a space. */
    public void commitSuggestion(String word) {
        InputConnection ic = service.getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        String typed = wordsBeforeCursor()[1];
        ic.beginBatchEdit();
        ic.deleteSurroundingText(typed.length(), 0);
        ic.commitText(word + " ", 1);
        ic.endBatchEdit();
    }

    /**
     * Receives gesture strokes. The keyboard view of this build sends none (no gesture typing), so
     * it only keeps the stroke in progress.
     */
    public static class BatchHandler {
        public BatchPoints current;
        public int currentSequence;

        public void updateBatch(BatchPoints points, int sequenceNumber) {
            current = points;
            currentSequence = sequenceNumber;
        }

        public void finishBatch(BatchPoints points, int sequenceNumber) {
            current = null;
            currentSequence = sequenceNumber;
        }
    }
}
