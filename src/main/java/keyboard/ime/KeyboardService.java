/*
 * Runs the input method on top of LatinIME and passes many lifecycle and input callbacks to a
 * fixed list of service components, in the order the constructor adds them. Input-view start and
 * finish also notify the static stateListeners. When mode is "Keyboard" that work runs in
 * background AsyncTasks held in startTask and resetTask, and in any other mode it runs inline. The
 * keyboard field, built in createKeyboardHost(), backs insets, window show and hide, and the host
 * returned to the base class. A window shown for an app listed in ThemeManager.packageThemes gets
 * that app's theme, and hiding the window restores the saved one.
 */
package keyboard.ime;

import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.SuggestedWords;
import com.android.inputmethod.latin.utils.SuggestionProvider;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.MyGardeVexApplication;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import components.EditorInfoComponent;
import components.EditorStateComponent;
import components.InputHelperComponent;
import components.InputViewComponent;
import components.KeyHandlingComponent;
import components.ServiceComponent;
import components.SuggestionComponent;
import components.WindowComponent;
import config.AppConfig;
import events.KeyboardEvent;
import gesture.BatchPoints;
import listeners.ListenerIterator;
import listeners.ListenerList;
import logic.InputLogic;
import storage.StoragePaths;
import ui.KeyboardHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KeyboardService extends LatinIME {
    /**
     * Set at the end of onCreate(), after every component has run its own onCreate().
     */
    public static KeyboardService instance = null;
    /**
     * Compared with "Keyboard" on input-view start and finish. An equal value sends the work
     * through StartInputTask and ResetStateTask, and any other value runs it inline on the calling
     * thread.
     */
    public static String mode = "Keyboard";
    /**
     * Static, so it is shared across service instances. On start, listeners are called after the
     * components, and on finish they are called before them.
     */
    public static final ListenerList<InputStateListener> stateListeners = new ListenerList<>();
    /**
     * Set true in onStartInputViewInternal() before the mode check, and false at the end of
     * onFinishInputViewInternal(), whatever the mode or flag.
     */
    public static boolean inputActive = false;

    /**
     * Created lazily by getSuggestionProvider() and then reused.
     */
    public SuggestionProvider suggestionProvider;

    /**
     * Null until createKeyboardHost() runs; onWindowShown() and onWindowHidden() skip their work
     * while it is null.
     */
    public KeyboardViewController keyboard;

    /**
     * Holds seven components after construction. Only onCustomRequestInternal() stops its loop
     * early.
     */
    public final List<ServiceComponent> components = new ArrayList();

    /**
     * Order matters. Every loop runs in this order, and onStartInputViewInternal() calls
     * components.get(3), which is the EditorInfoComponent. inputHelper is declared lower down,
     * but field initialisers run before this body, so it is already set here.
     */
    public KeyboardService() {
        components.add(new InputViewComponent(this));
        components.add(new KeyHandlingComponent(this));
        components.add(new EditorStateComponent(this));
        components.add(new EditorInfoComponent(this));
        components.add(new WindowComponent(this));
        components.add(inputHelper);
        components.add(new SuggestionComponent(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Core components are initialised through the application only when AppConfig reports they
        // are not ready, and this happens before any component's onCreate() runs.
        if (!AppConfig.getInstance().initialized) {
            ((MyGardeVexApplication) getApplicationContext()).initCoreComponents();
        }
        for (ServiceComponent component : this.components) {
            component.onCreate();
        }
        // StoragePaths is built with the application context and the object is not kept. The same
        // call repeats on every input-view start.
        new StoragePaths(getApplicationContext());
        // A process the keyboard started has had no splash: the screens its menu opens read this state.
        OnlineDataState.load(getApplicationContext());



        instance = this;
    }


    /**
     * Runs each component's onStartInputView() and then every state listener's onInputStarted() on
     * a background thread, for the "Keyboard" mode path of onStartInputViewInternal().
     */
    public class StartInputTask extends AsyncTask<Void, Void, Void> {
        public boolean flag;
        public EditorInfo info;

        public StartInputTask(EditorInfo info2, boolean flag2) {
            this.info = info2;
            this.flag = flag2;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... postions ) {
            for (ServiceComponent component : components) {
                component.onStartInputView(this.info, this.flag);
            }
            // Each listener is taken from nextItem, and the iterator is advanced before that
            // listener is called.
            ListenerIterator it = (ListenerIterator) KeyboardService.stateListeners.iterator();
            while (it.hasNext()) {
                Object listener = it.nextItem;
                it.advance();
                ((InputStateListener) listener).onInputStarted();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Background form of the "Keyboard" mode finish path: listeners get onInputFinished() first,
     * then each component gets onFinishInputView() with the stored flag.
     */
    public class ResetStateTask extends AsyncTask<Void, Void, Void> {
        public boolean flag;

        public ResetStateTask(boolean flag2) {
            this.flag = flag2;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... postions ) {
            ListenerIterator it = (ListenerIterator) KeyboardService.stateListeners.iterator();
            while (it.hasNext()) {
                Object listener = it.nextItem;
                it.advance();
                ((InputStateListener) listener).onInputFinished();
            }
            for (ServiceComponent component : components) {
                component.onFinishInputView(this.flag);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    @Override
    public void onDestroy() {
        // Components are destroyed in list order before super.onDestroy() runs.
        for (ServiceComponent component : this.components) {
            component.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public KeyboardHost getKeyboardHost() {
        return this.keyboard;
    }

    @Override
    public SuggestionProvider getSuggestionProvider() {
        // Built on the first call and cached, so every later caller gets the same provider.
        if (this.suggestionProvider == null) {
            this.suggestionProvider = new KeyboardSuggestionProvider(this);
        }
        return this.suggestionProvider;
    }

    @Override
    public void createKeyboardHost() {
        this.keyboard = new KeyboardViewController(this);
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        // Components add their insets only once the keyboard's inputView is non-null; until then
        // outInsets keeps what the base class computed.
        if (this.keyboard.inputView != null) {
            for (ServiceComponent component : this.components) {
                component.onComputeInsets(outInsets);
            }
        }
    }

    @Override
    public void onEndBatchInput(BatchPoints points) {
        InputLogic logic = this.inputLogic;
        // Finishes the gesture with the current sequence number and then increments it. Example:
        // updates sent with 4 finish with 4, and the next gesture runs with 5.
        logic.handler.finishBatch(points, logic.sequenceNumber);
        logic.sequenceNumber++;
    }

    @Override
    public void onUpdateBatchInput(BatchPoints points) {
        // Updates reuse the current number without incrementing, so all updates of one gesture
        // share the number that onEndBatchInput() will finish with.
        InputLogic logic = this.inputLogic;
        logic.handler.updateBatch(points, logic.sequenceNumber);
    }


    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        KeyboardViewController keyboard;
        if ((keyboard = this.keyboard) != null) {
            // onWindowShown() sets themeOverridden when the editor's app has its own theme. Here
            // the saved theme is restored and the flag is cleared, so the next window starts from
            // the saved theme.
            if (AppConfig.getInstance().themeOverridden) {
                ThemeManager themeManager = ThemeManager.getInstance();
                ThemeManager savedThemeSource = ThemeManager.getInstance();
                themeManager.restoreTheme(savedThemeSource.getSavedTheme());
                AppConfig.getInstance().setThemeOverridden(false);
            }
            if (keyboard.getViewHelper() != null) {
                keyboard.getViewHelper().hide();
            }
        }
    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        KeyboardViewController keyboardViewController = this.keyboard;
        if (keyboardViewController != null) {
            try {
                // Every packageThemes entry whose key equals the current editor's package name is
                // applied and marks the theme as overridden, for onWindowHidden() to undo. With no
                // match, the current theme stays.
                for (Map.Entry<String, Integer> entry : ThemeManager.packageThemes.entrySet()) {
                    if (entry.getKey().equals(keyboardViewController.service.getCurrentInputEditorInfo().packageName)) {
                        ThemeManager themeManager = ThemeManager.getInstance();
                        Integer value = entry.getValue();
                        themeManager.applyTheme(value);
                        AppConfig.getInstance().setThemeOverridden(true);
                    }
                }
                // Anything thrown in this block, whether by the lookup or by show() or refresh(),
                // is swallowed, and the steps after the throw are skipped.
                keyboardViewController.getViewHelper().show();
                keyboardViewController.getViewHelper().refresh();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void setInputView(View view) {
        super.setInputView(view);
        for (ServiceComponent component : this.components) {
            // The view passed in must be a MyLEDInputView; otherwise the cast throws
            // ClassCastException on the first component.
            MyLEDInputView LEDInputView = (MyLEDInputView) view;
            component.onSetInputView(LEDInputView);
        }
    }

    @Override
    public void showSuggestionStrip(SuggestedWords words) {
        int changedCount = 0;
        // An empty list goes straight to the neutral strip without asking any component.
        if (words.isEmpty()) {
            setNeutralSuggestionStrip();
            return;
        }
        for (final ServiceComponent component : this.components) {
            if ((component instanceof SuggestionComponent)) {
                // Lets a SuggestionComponent show its own list later. When run, it reads the
                // component's current suggestions and shows them, or shows the neutral strip when
                // they are null or empty.
                final Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        final SuggestedWords next = component.getSuggestions();
                        if (next == null || next.isEmpty()) {
                            KeyboardService.this.setNeutralSuggestionStrip();
                        } else {
                            KeyboardService.this.setSuggestedWords(next);
                        }
                    }
                };
                // A true return means the component took over display of this list, and the
                // service then shows nothing itself.
                if (component.updateSuggestions(words, runnable)) {
                    changedCount = 1;
                }
            }
        }
        if (changedCount > 1) {
            Log.e("showSuggestionStrip", "There must be at most one component that changes SuggestedWords, found " + changedCount);
        }
        // No component claimed the list, so the words are shown as given.
        if (changedCount == 0) {
            if (words.isEmpty()) {
                setNeutralSuggestionStrip();
            } else {
                setSuggestedWords(words);
            }
        }
    }

    @Override
    public void pickSuggestionManually(SuggestedWords.SuggestedWordInfo wordInfo) {
        super.pickSuggestionManually(wordInfo);
        // Components see the pick only after the base class has handled it.
        for (ServiceComponent component : this.components) {
            component.onPickSuggestion(wordInfo);
        }
    }

    @Override
    public void onReleaseKeyInternal(int i, boolean z) {
        super.onReleaseKeyInternal(i, z);
    }

    @Override
    public void onStartBatchInput() {
        super.onStartBatchInput();
    }

    @Override
    public void onTextInputInternal(String str) {
        super.onTextInputInternal(str);
        // Each component receives the text after the base class has processed it.
        for (ServiceComponent component : this.components) {
            component.onText(str);
        }
    }

    @Override
    public void onCancelBatchInput() {
        super.onCancelBatchInput();
    }

    @Override
    public void onPressKeyInternal(int i, int i2, boolean z) {
        super.onPressKeyInternal(i, i2, z);
        // Components are told of the key press after the base class, in list order.
        for (ServiceComponent component : this.components) {
            component.onKeyInput(i, i2, z);
        }
    }

    @Override
    public void onCodeInputInternal(int i, int i2, int i3, boolean z) {
        super.onCodeInputInternal(i, i2, i3, z);
    }

    @Override
    public void afterSuggestionPicked(String str) {
        // Deliberately skips the base implementation.
    }

    @Override
    public boolean onCustomRequestInternal(int i) {
        // Components are asked in list order, and the first to return true consumes the code, so
        // components added earlier take priority. The method returns false when none of them
        // handles it.
        for (ServiceComponent component : this.components) {
            if (component.handleKeyCode(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onEvent(KeyboardEvent event) {
        super.onEvent(event);
        for (ServiceComponent component : this.components) {
            component.onKeyboardEvent(event);
        }
    }

    @Override
    public void onFinishInputViewInternal(boolean z) {
        super.onFinishInputViewInternal(z);
        // When z is true, components and listeners are not notified; only inputActive is cleared
        // at the end.
        if (!z) {
            // Outside "Keyboard" mode the finish work runs inline, listeners before components, in
            // the same order ResetStateTask uses.
            if (!mode.equals("Keyboard")) {
                ListenerIterator it = (ListenerIterator) stateListeners.iterator();
                while (it.hasNext()) {
                    Object listener = it.nextItem;
                    it.advance();
                    ((InputStateListener) listener).onInputFinished();
                }
                for (ServiceComponent component : this.components) {
                    component.onFinishInputView(z);
                }
            } else {
                AsyncTask<Void, Void, Void> asyncTask = this.startTask;
                // A start task that is still running is cancelled before any finish work is
                // queued.
                if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    this.startTask.cancel(true);
                }
                // If a previous reset task exists, a new one is queued only while that task is
                // still running, and it replaces the cancelled one. The first finish always queues
                // a task.
                AsyncTask<Void, Void, Void> previousResetTask = this.resetTask;
                if (previousResetTask != null) {
                    if (previousResetTask.getStatus() == AsyncTask.Status.RUNNING) {
                        this.resetTask.cancel(true);
                        this.resetTask = (AsyncTask) new ResetStateTask(z).execute(new Void[0]);
                    }
                } else {
                    this.resetTask = new ResetStateTask(z).execute(new Void[0]);
                }
            }
        }
        inputActive = false;
    }


    /**
     * The same instance sits at index 5 of components, so work done through this field and the
     * component loops act on one object.
     */
    public InputHelperComponent inputHelper = new InputHelperComponent(this);

    /**
     * Latest StartInputTask; null until the first "Keyboard" mode start.
     */
    public AsyncTask<Void, Void, Void> startTask;

    /**
     * Latest ResetStateTask; null until the first "Keyboard" mode finish.
     */
    public AsyncTask<Void, Void, Void> resetTask;



    @Override
    public void onStartInputViewInternal(EditorInfo editorInfo, boolean z) {
        super.onStartInputViewInternal(editorInfo, z);
        new StoragePaths(getApplicationContext());
        Bundle bundle = editorInfo.extras;
        // Both flags default to false when extras is null or lacks the key. They are reassigned on
        // every start, so values never carry over from an earlier editor.
        demoMode = bundle != null && bundle.getBoolean("com.mykeyboard.DEMO_MODE", false);
        Bundle bundle2 = editorInfo.extras;
        onboardingMode = bundle2 != null && bundle2.getBoolean("com.mykeyboard.ONBOARDING_MODE", false);
        inputActive = true;
        // When z is true, only the extras flags and inputActive are updated; components and
        // listeners are not told.
        if (z) {
            return;
        }
        // Outside "Keyboard" mode the start runs inline, components before listeners.
        if (!mode.equals("Keyboard")) {
            for (ServiceComponent component : this.components) {
                component.onStartInputView(editorInfo, z);
            }
            ListenerIterator it = (ListenerIterator) stateListeners.iterator();
            while (it.hasNext()) {
                Object listener = it.nextItem;
                it.advance();
                ((InputStateListener) listener).onInputStarted();
            }
            return;
        }
        // A reset task that is still running is cancelled before the start work is scheduled.
        AsyncTask<Void, Void, Void> asyncTask = this.resetTask;
        if (asyncTask != null && asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.resetTask.cancel(true);
        }
        AsyncTask<Void, Void, Void> previousStartTask = this.startTask;
        // On later starts the EditorInfoComponent at index 3 gets the new EditorInfo at once, on
        // this thread. A new background task starts only while the previous one is still running,
        // and it replaces the cancelled task.
        if (previousStartTask != null) {
            this.components.get(3).onStartInputView(editorInfo, z);
            if (this.startTask.getStatus() != AsyncTask.Status.RUNNING) {
                return;
            }
            this.startTask.cancel(true);
            this.startTask = (AsyncTask) new StartInputTask(editorInfo, z).execute(new Void[0]);
            return;
        }
        // The first start in "Keyboard" mode always runs as a background task.
        this.startTask = (AsyncTask) new StartInputTask(editorInfo, z).execute(new Void[0]);
    }

    @Override
    public void onStartInputInternal(EditorInfo editorInfo, boolean z) {
        super.onStartInputInternal(editorInfo, z);
        // Components get onStartInput() after the base class, in list order.
        for (ServiceComponent component : this.components) {
            component.onStartInput(editorInfo, z);
        }
    }

    @Override
    public void onReload() {
        // Only asks each component to refresh(), in list order; the base class is not called.
        for (ServiceComponent component : this.components) {
            component.refresh();
        }
    }

    @Override
    public void onFinishInputInternal() {
        super.onFinishInputInternal();
    }

    /**
     * Every loop in this class ignores the boolean returned by these methods.
     */
    public interface InputStateListener {
        boolean onInputFinished();

        boolean onInputStarted();
    }


    @Override
    public EditorInfo getCurrentInputEditorInfo() {
        return super.getCurrentInputEditorInfo();
    }

    @Override
    public InputConnection getCurrentInputConnection() {
        return super.getCurrentInputConnection();
    }


}
