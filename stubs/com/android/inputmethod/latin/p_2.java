// Stand-in for the missing keyboard engine's input method service (the engine is not in the tree and
// no registry serves it). It turns key codes and text from the keyboard view into edits on the current
// InputConnection (through logic.InputLogic), and calls the overridable hooks the app's service uses.
package com.android.inputmethod.latin;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.latin.utils.n_2;

import events.KeyboardEvent;
import gesture.BatchPoints;
import logic.InputLogic;
import ui.KeyboardHost;

public abstract class p_2 extends InputMethodService implements KeyboardActionListener {
    /** The text editing logic. */
    public InputLogic g;
    /** Set by the app from the editor's extras (demo and onboarding fields). */
    public boolean w, x;

    /** The keyboard host (view and keyboard switching). */
    public abstract KeyboardHost p();

    /** The suggestion source. */
    public abstract n_2 q();

    /** Creates the keyboard host; called from onCreate. */
    public abstract void r();

    @Override
    public void onCreate() {
        super.onCreate();
        g = new InputLogic(this);
        r();
    }

    @Override
    public View onCreateInputView() {
        return p().onCreateInputView();
    }

    @Override
    public boolean onEvaluateFullscreenMode() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        H();
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        x(attribute, restarting);
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        y(info, restarting);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        w(finishingInput);
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onFinishInput() {
        super.onFinishInput();
        v();
    }

    /** onStartInput */
    public void x(EditorInfo editorInfo, boolean restarting) {
    }

    /** onStartInputView: the host loads the keyboard that fits the editor. */
    public void y(EditorInfo editorInfo, boolean restarting) {
        p().onStartInputView(editorInfo);
        E();
    }

    /** onFinishInputView */
    public void w(boolean finishingInput) {
        p().onFinishInputView();
    }

    /** onFinishInput */
    public void v() {
    }

    /** Reload hook: settings or configuration changed. */
    public void H() {
    }

    // KeyboardActionListener: the keyboard view calls these, each hands on to its hook.

    @Override
    public void onPressKey(int code, int repeatCount, boolean isSinglePointer) {
        n(code, repeatCount, isSinglePointer);
    }

    @Override
    public void onReleaseKey(int code, boolean withSliding) {
        e(code, withSliding);
    }

    @Override
    public void onCodeInput(int code, int x, int y, boolean isKeyRepeat) {
        b(code, x, y, isKeyRepeat);
    }

    @Override
    public void onTextInput(String text) {
        j(text);
    }

    @Override
    public boolean onCustomRequest(int code) {
        return a(code);
    }

    /** onPressKey */
    public void n(int code, int repeatCount, boolean isSinglePointer) {
    }

    /** onReleaseKey */
    public void e(int code, boolean withSliding) {
    }

    /** onCodeInput: the code becomes an event. */
    public void b(int code, int x, int y, boolean isKeyRepeat) {
        u(KeyboardEvent.fromCode(code, x, y, isKeyRepeat));
    }

    /** onTextInput */
    public void j(String text) {
        u(KeyboardEvent.fromText(text));
    }

    /** onEvent: edits the text, then lets the host follow (shift, symbols), then refreshes words. */
    public void u(KeyboardEvent event) {
        g.onEvent(event);
        p().onCodeInput(event.code);
        updateSuggestions();
    }

    /** onCustomRequest: nothing is handled by the engine itself. */
    public boolean a(int code) {
        return false;
    }

    /** Hook after a picked suggestion was committed. */
    public void z(String word) {
    }

    /** onStartBatchInput (gesture typing; the stand-in's view sends none). */
    public void g() {
    }

    /** onUpdateBatchInput */
    public void m(BatchPoints points) {
        g.handler.updateBatch(points, g.sequenceNumber);
    }

    /** onEndBatchInput */
    public void l(BatchPoints points) {
        g.handler.finishBatch(points, g.sequenceNumber);
    }

    /** onCancelBatchInput */
    public void k() {
    }

    /** Asks the suggestion source for words for the text before the cursor and shows them. */
    public void updateSuggestions() {
        String[] words = g.wordsBeforeCursor();
        n_2 provider = q();
        c(provider == null ? y_2.EMPTY : provider.getSuggestions(words[0], words[1]));
    }

    /** showSuggestionStrip */
    public void c(y_2 words) {
        if (words.e()) {
            E();
        } else {
            F(words);
        }
    }

    /** setNeutralSuggestionStrip */
    public void E() {
        p().setSuggestions(y_2.EMPTY);
    }

    /** Shows the words in the strip. */
    public void F(y_2 words) {
        p().setSuggestions(words);
    }

    /** pickSuggestionManually: the word replaces the letters typed so far. */
    public void d(y_2.a_2 wordInfo) {
        g.commitSuggestion(wordInfo.word);
        z(wordInfo.word);
        updateSuggestions();
    }
}
