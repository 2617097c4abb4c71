// Stand-in for the missing keyboard engine's input method service (the engine is not in the tree and
// no registry serves it). It turns key codes and text from the keyboard view into edits on the current
// InputConnection (through logic.InputLogic), and calls the overridable hooks the app's service uses.
package com.android.inputmethod.latin;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.latin.utils.SuggestionProvider;

import events.KeyboardEvent;
import gesture.BatchPoints;
import logic.InputLogic;
import ui.KeyboardHost;

public abstract class LatinIME extends InputMethodService implements KeyboardActionListener {
    /** The text editing logic. */
    public InputLogic inputLogic;
    /** Set by the app from the editor's extras (demo and onboarding fields). */
    public boolean demoMode, onboardingMode;

    /** The keyboard host (view and keyboard switching). */
    public abstract KeyboardHost getKeyboardHost();

    /** The suggestion source. */
    public abstract SuggestionProvider getSuggestionProvider();

    /** Creates the keyboard host; called from onCreate. */
    public abstract void createKeyboardHost();

    @Override
    public void onCreate() {
        super.onCreate();
        inputLogic = new InputLogic(this);
        createKeyboardHost();
    }

    @Override
    public View onCreateInputView() {
        return getKeyboardHost().onCreateInputView();
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onReload();
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        onStartInputInternal(attribute, restarting);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        onStartInputViewInternal(info, restarting);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        onFinishInputViewInternal(finishingInput);
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        onFinishInputInternal();
    }

    /** onStartInput */
    public void onStartInputInternal(EditorInfo editorInfo, boolean restarting) {
    }

    /** onStartInputView: the host loads the keyboard that fits the editor. */
    public void onStartInputViewInternal(EditorInfo editorInfo, boolean restarting) {
        getKeyboardHost().onStartInputView(editorInfo);
        setNeutralSuggestionStrip();
    }

    /** onFinishInputView */
    public void onFinishInputViewInternal(boolean finishingInput) {
        getKeyboardHost().onFinishInputView();
    }

    /** onFinishInput */
    public void onFinishInputInternal() {
    }

    /** Reload hook: settings or configuration changed. */
    public void onReload() {
    }

    // KeyboardActionListener: the keyboard view calls these, each hands on to its hook.

    @Override
    public void onPressKey(int code, int repeatCount, boolean isSinglePointer) {
        onPressKeyInternal(code, repeatCount, isSinglePointer);
    }

    @Override
    public void onReleaseKey(int code, boolean withSliding) {
        onReleaseKeyInternal(code, withSliding);
    }

    @Override
    public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
        onCodeInputInternal(code, x, y, isKeyRepeat);
    }

    @Override
    public void onTextInput(String text) {
        onTextInputInternal(text);
    }

    @Override
    public boolean onCustomRequest(int code) {
        return onCustomRequestInternal(code);
    }

    /** onPressKey */
    public void onPressKeyInternal(int code, int repeatCount, boolean isSinglePointer) {
    }

    /** onReleaseKey */
    public void onReleaseKeyInternal(int code, boolean withSliding) {
    }

    /** onCodeInput: the code becomes an event. */
    public void onCodeInputInternal(int code, int x, int y, boolean isKeyRepeat) {
        onEvent(KeyboardEvent.fromCode(code, x, y, isKeyRepeat));
    }

    /** onTextInput */
    public void onTextInputInternal(String text) {
        onEvent(KeyboardEvent.fromText(text));
    }

    /** onEvent: edits the text, then lets the host follow (shift, symbols), then refreshes words. */
    public void onEvent(KeyboardEvent event) {
        inputLogic.onEvent(event);
        getKeyboardHost().onCodeInput(event.code);
        updateSuggestions();
    }

    /** onCustomRequest: nothing is handled by the engine itself. */
    public boolean onCustomRequestInternal(int code) {
        return false;
    }

    /** Hook after a picked suggestion was committed. */
    public void afterSuggestionPicked(String word) {
    }

    /** onStartBatchInput (gesture typing; the stand-in's view sends none). */
    public void onStartBatchInput() {
    }

    public void onUpdateBatchInput(BatchPoints points) {
        inputLogic.handler.updateBatch(points, inputLogic.sequenceNumber);
    }

    public void onEndBatchInput(BatchPoints points) {
        inputLogic.handler.finishBatch(points, inputLogic.sequenceNumber);
    }

    public void onCancelBatchInput() {
    }

    /** Asks the suggestion source for words for the text before the cursor and shows them. */
    public void updateSuggestions() {
        String[] words = inputLogic.wordsBeforeCursor();
        SuggestionProvider provider = getSuggestionProvider();
        showSuggestionStrip(provider == null ? SuggestedWords.EMPTY : provider.getSuggestions(words[0], words[1]));
    }

    public void showSuggestionStrip(SuggestedWords words) {
        if (words.isEmpty()) {
            setNeutralSuggestionStrip();
        } else {
            setSuggestedWords(words);
        }
    }

    public void setNeutralSuggestionStrip() {
        getKeyboardHost().setSuggestions(SuggestedWords.EMPTY);
    }

    /** Shows the words in the strip. */
    public void setSuggestedWords(SuggestedWords words) {
        getKeyboardHost().setSuggestions(words);
    }

    /** pickSuggestionManually: the word replaces the letters typed so far. */
    public void pickSuggestionManually(SuggestedWords.SuggestedWordInfo wordInfo) {
        inputLogic.commitSuggestion(wordInfo.word);
        afterSuggestionPicked(wordInfo.word);
        updateSuggestions();
    }
}
