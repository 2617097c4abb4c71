/*
 * Runs a translation screen: the user types or speaks text in a chosen input language, the text
 * goes out as an HTTP GET to a host taken from preferences, and the JSON reply is joined into the
 * output box. Spinner positions are turned into LEDLanguage values by selectInLanguage and
 * selectOutLanguage. The input list has auto-detect at position 0, so each input position is one
 * past the matching output position. The chosen positions are saved to shared preferences in
 * onPause and put back in onResume. Speech goes through a SpeechRecognizer once the microphone
 * permission is granted: one result is translated at once, several are offered in a pick-list
 * dialog. TranslateTask does the network read off the main thread and, on success, fills the
 * output, starts a TextToSpeech instance and counts the request, while ads are shown according to
 * the "TranlatorFull" preference.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.translatorapp;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.cropview.DialogNavigationListener;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.DismissDialogListener;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import prefs.PrefsProvider;
import base.BaseActivity;
import listeners.CancelDialogListener;
import listeners.InstallClickListener;
import listeners.SuggestionClickListener;
import listeners.TtsInitListener;
import listeners.TtsSetupListener;
import ads.AdManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

/**
 * This screen translates typed or spoken text through the translation service whose host is the
 * "translate_host" setting (default R.string.translate_host). It
 * also holds the language spinners, speech recognition, text-to-speech, sharing and ad display.
 */
public class LEDTranslatorActivity extends BaseActivity {

    /**
     * Position 0 of both spinners. In the input list it means auto-detect; in the output list,
     * which has no auto-detect entry, it is ARABIC.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Request code of the app-details screen opened from the microphone permission dialog.
     */
    public static int requestCode;
    /**
     * Read from and written back to the "rated" preference. Nothing in this class changes it
     * between onCreate and onPause.
     */
    public boolean rated;
    /**
     * Shows the latest successful translation. The copy, share and messaging buttons test it for
     * emptiness before acting.
     */
    public TextView outputText;
    public TextView inputText;
    /**
     * Source language sent as the "sl" URL parameter. It also decides whether the microphone path
     * must first swap auto-detect for a concrete language.
     */
    public LEDLanguage inputLanguage;
    /**
     * Target language sent as the "tl" URL parameter. It is never auto-detect, because the output
     * switch has no such case.
     */
    public LEDLanguage outputLanguage;
    /**
     * Current input spinner position. It is saved as "LanguageIn" (default 10, ENGLISH in the
     * input table) and is used to look up the language name in inLanguageNames when checking for
     * unsupported speech input.
     */
    public int inIndex;
    public ImageButton micButton;
    public Toast toast;
    /**
     * recognizedText holds the text about to be translated, whether typed or spoken.
     * translatedText is what the messaging and share buttons send; onPostExecute sets it to the
     * translation, or to the current output when the reply is empty.
     */
    public String recognizedText, translatedText;
    public Vibrator vibrator;
    /**
     * Set from the "ifFromKbd" intent extra. When true, going back reopens LEDMainActivity instead
     * of only finishing.
     */
    public boolean ifFromKeyboard = false;
    public SharedPreferences prefs;
    /**
     * One editor shared by showFullscreenAd and onPause. Edits staged by one are written by
     * whichever commits next.
     */
    public SharedPreferences.Editor prefsEditor;
    public AdManager adManager;
    /**
     * Counts successful translations. Loaded from and saved to the "sorequest" preference.
     */
    public int requestCount;
    public SpeechRecognizer speechRecognizer;
    /**
     * A random value from 0 to 25. It is written to the log after each parsed reply and drawn
     * again when a reply yields an empty translation.
     */
    public int serverIndex;
    /**
     * Created in TranslateTask.onPreExecute and dismissed in onPostExecute or by the back key.
     */
    public ProgressDialog progressDialog;
    public ImageView translateIcon;
    public MaterialSpinner inSpinner, outSpinner;
    public ImageButton swapButton;
    public String inLangCode;
    public int outIndex;
    /**
     * True when the platform reports a speech recognizer. Both the translate icon and the
     * microphone refuse to proceed without it and offer the voice install dialog instead.
     */
    public boolean speechAvailable;
    /**
     * Set by onReadyForSpeech and onRmsChanged, cleared by onResults and most error paths. onError
     * only hides the recording panel and reports the error while this is true.
     */
    public boolean listening;
    /**
     * Rebuilt after every successful translation and on every sound button press. The previous
     * instance is shut down first so only one engine is held.
     */
    public TextToSpeech tts;
    /**
     * Swaps the two languages. The input position becomes the output position plus one, and the
     * output position becomes the input position minus one. Example: in 10 (ENGLISH), out 5
     * (CHINESE_SIMPLIFIED) become in 6 (CHINESE_SIMPLIFIED), out 9 (ENGLISH).
     */
    public View.OnClickListener swapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int tempInSelectedIndex = inSpinner.getSelectedIndex();
            // The +1 skips the auto-detect entry that only the input list has.
            int selectedIn = outSpinner.getSelectedIndex() + 1;
            // Auto-detect (input 0) has no output counterpart, so it becomes output position 3
            // (BURMESE in the output table).
            int selectedOutIndex = tempInSelectedIndex > 0 ? (tempInSelectedIndex - 1) : 3;
            inSpinner.setSelectedIndex(selectedIn);
            outSpinner.setSelectedIndex(selectedOutIndex);
            // Setting a spinner's index does not run its item listener here, so the select methods
            // are called to update the language fields and indices.
            selectInLanguage(selectedIn);
            selectOutLanguage(selectedOutIndex);
        }
    };
    /**
     * Last concrete input position, falling back to 4 when the previous position was auto-detect.
     * The microphone uses it to replace auto-detect before listening. Example: moving from 10 to 0
     * leaves inIndex2 = 10.
     */
    public int inIndex2;
    /**
     * Bottom panel with the recording chronometer and cancel control. It slides up when speech is
     * ready and down on results, errors, cancel or back.
     */
    public FrameLayout studioPopUpLayout;
    public String[] inLanguageNames;
    public String[] outLanguageNames;
    /**
     * Names from R.array.out. An input language whose display name appears here is refused for
     * speech input but can still be typed.
     */
    public String[] unsupportedLanguages;
    /**
     * Refreshed on every onResume by looking up the TTS package. When false, the install dialog is
     * shown on resume and after each parsed translation.
     */
    public boolean ttsInstalled;

    // Shows a fullscreen ad for the configured mode, rotating providers where the mode asks for it
    public static void showFullscreenAd(LEDTranslatorActivity keyboardTranslator) {
        if (keyboardTranslator.prefs.getString("TranlatorFull", "none").equals("admob")) {
            keyboardTranslator.adManager.showAdmobFullscreen();
        } else if (keyboardTranslator.prefs.getString("TranlatorFull", "none").equals("fb")) {
            keyboardTranslator.adManager.showFbFullscreen();
        } else if (keyboardTranslator.prefs.getString("TranlatorFull", "none").equals("adx")) {
            keyboardTranslator.adManager.showAdxFullscreen();
        } else {
            if (keyboardTranslator.prefs.getString("TranlatorFull", "none").equals("ad-adx")) {
                // Boolean rotation with a default of true: the first call shows the admob ad and
                // stores false, and the next shows adx and stores true.
                if (!keyboardTranslator.prefs.getBoolean("TranlatorFullAds1", true)) {
                    keyboardTranslator.prefsEditor.putBoolean("TranlatorFullAds1", true);
                    keyboardTranslator.adManager.showAdxFullscreen();
                } else {
                    keyboardTranslator.prefsEditor.putBoolean("TranlatorFullAds1", false);
                    keyboardTranslator.adManager.showAdmobFullscreen();
                }
            } else if (keyboardTranslator.prefs.getString("TranlatorFull", "none").equals("both")) {
                // Same boolean flip, between admob and fb. With the default true the sequence is
                // admob, fb, admob, and so on.
                if (keyboardTranslator.prefs.getBoolean("TranlatorFullAds1", true)) {
                    keyboardTranslator.prefsEditor.putBoolean("TranlatorFullAds1", false);
                    keyboardTranslator.adManager.showAdmobFullscreen();
                } else {
                    keyboardTranslator.prefsEditor.putBoolean("TranlatorFullAds1", true);
                    keyboardTranslator.adManager.showFbFullscreen();
                }
            } else if (keyboardTranslator.prefs.getString("TranlatorFull", "none").equals("tripple")) {
                // The two modes above store a boolean under this key while this mode reads a
                // string. clearIfNotType is called with String.class before the string reads
                // below.
                PrefsProvider.clearIfNotType(keyboardTranslator.prefs, "TranlatorFullAds1", String.class);
                // Three-step cycle admob → adx → fb → admob, starting at admob when nothing is
                // stored. A stored string other than these three matches no branch and shows
                // nothing, but the commit below still runs.
                if (keyboardTranslator.prefs.getString("TranlatorFullAds1", "admob").equals("admob")) {
                    keyboardTranslator.prefsEditor.putString("TranlatorFullAds1", "adx");
                    keyboardTranslator.adManager.showAdmobFullscreen();
                } else if (keyboardTranslator.prefs.getString("TranlatorFullAds1", "admob").equals("adx")) {
                    keyboardTranslator.prefsEditor.putString("TranlatorFullAds1", "fb");
                    keyboardTranslator.adManager.showAdxFullscreen();
                } else if (keyboardTranslator.prefs.getString("TranlatorFullAds1", "admob").equals("fb")) {
                    keyboardTranslator.prefsEditor.putString("TranlatorFullAds1", "admob");
                    keyboardTranslator.adManager.showFbFullscreen();
                }
            } else {
                return;
            }
            // Writes the rotation value staged on the shared editor, together with any other edits
            // pending on it.
            keyboardTranslator.prefsEditor.commit();
            keyboardTranslator.prefsEditor.apply();
        }
    }

    /**
     * Builds the microphone permission alert. "Go To Setting" opens a DialogNavigationListener and
     * "Cancel" uses DismissDialogListener.INSTANCE. Any exception while building gives null, so
     * callers call show() inside a try block and report a failure with a toast.
     */
    public static CFAlertDialog.Builder buildPermissionDialog(LEDTranslatorActivity activity) {
        Objects.requireNonNull(activity);
        CFAlertDialog.Builder builder;
        try {
            builder = new CFAlertDialog.Builder(activity).setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT).setTitle("Setting Permissions").setMessage("Please Enable Micro Permission").addButton("Go To Setting", -1, activity.getResources().getColor(R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogNavigationListener(activity)).addButton("Cancel", -1, activity.getResources().getColor(R.color.r3), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, DismissDialogListener.INSTANCE);
        } catch (Exception e2) {
            builder = null;
        }
        return builder;
    }

    /**
     * Install prompt for the text-to-speech engine. It returns null on failure, which makes the
     * caller's show() throw into its catch. The caller in onPostExecute sits inside that method's
     * outer try, where the failure becomes a translation error toast.
     */
    public final CFAlertDialog.Builder buildTtsInstallDialog() {
        try {
            return new CFAlertDialog.Builder(LEDTranslatorActivity.this).setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT).setTitle("Install").setMessage("Install Google TTS For Best voice Speaker").addButton("Install Now!", -1, LEDTranslatorActivity.this.getResources().getColor(R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new InstallClickListener(LEDTranslatorActivity.this, 0)).addButton("Cancel", -1, LEDTranslatorActivity.this.getResources().getColor(R.color.r3), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, DismissDialogListener.INSTANCE);
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * Install prompt for voice input. It passes 1 to InstallClickListener where the TTS prompt
     * passes 0. Used at startup and whenever speech is needed but unavailable.
     */
    public final CFAlertDialog.Builder buildVoiceInstallDialog() {
        try {
            return new CFAlertDialog.Builder(LEDTranslatorActivity.this).setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT).setTitle("Install").setMessage("Install Google voice For voice Translate").addButton("Install Now!", -1, LEDTranslatorActivity.this.getResources().getColor(R.color.colorPrimary), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new InstallClickListener(LEDTranslatorActivity.this, 1)).addButton("Cancel", -1, LEDTranslatorActivity.this.getResources().getColor(R.color.r3), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, DismissDialogListener.INSTANCE);
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * Loads the layout, preferences and saved state, creates the recognizer and wires every button
     * and spinner. It ends by applying and then restoring the language selection so the language
     * fields and indices match the spinners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API level 26 the orientation is left unspecified (-1); on every other level the
        // screen is locked to portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_translator);
        // The preferences file name comes from PrefsProvider. Every key read or written in this
        // class lives in that one file.
        prefs = getSharedPreferences(PrefsProvider.getPreferencesName(this), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());
        ImageView googleSettingsButton = findViewById(R.id.google_keyboard_settings);
        googleSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Recorded before anything else reads it, since onBackPressed decides its path from this
        // flag.
        ifFromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);
        //Initializing views
        inSpinner = findViewById(R.id.in_spinner);
        outSpinner = findViewById(R.id.out_spinner);
        swapButton = findViewById(R.id.switch_button);
        inLanguageNames = getResources().getStringArray(R.array.inLanguages);
        outLanguageNames = getResources().getStringArray(R.array.outLanguages);
        outputText = findViewById(R.id.output_text);
        inputText = findViewById(R.id.input_text);
        translateIcon = findViewById(R.id.translate_icon);
        ImageButton clearButton = findViewById(R.id.clear_button);
        ImageButton copyButton = findViewById(R.id.copy_button);
        ImageButton whatsAppButton = findViewById(R.id.whatsApp_button);
        ImageButton shareButton = findViewById(R.id.share_button);
        studioPopUpLayout = findViewById(R.id.bottom_sheet_layout);
        micButton = findViewById(R.id.recording_button);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // nextInt(26) yields 0 to 25 inclusive.
        serverIndex = new Random().nextInt(26);
        unsupportedLanguages = getResources().getStringArray(R.array.out);
        // Defaults apply on first run: input 10 is ENGLISH in the input table and output 5 is
        // CHINESE_SIMPLIFIED in the output table.
        inIndex = prefs.getInt("LanguageIn", 10);
        outIndex = prefs.getInt("LanguageOut", 5);
        rated = prefs.getBoolean("rated", false);
        requestCount = prefs.getInt("sorequest", 0);
        // Seeds the fallback concrete language. With the default inIndex 10 this is 10; with a
        // saved auto-detect (0) it is 4.
        inIndex2 = inIndex > 0 ? inIndex : 4;
        speechAvailable = false;
        listening = false;
        ttsInstalled = true;

        // Without a recognizer, speechRecognizer stays null and the voice install dialog is
        // offered at once.
        speechAvailable = SpeechRecognizer.isRecognitionAvailable(getBaseContext());
        if (speechAvailable) {
            // The recognizer is bound to one named service component rather than the system
            // default.
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(LEDTranslatorActivity.this, ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
        } else {
            try {
                buildVoiceInstallDialog().show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Something went to wrong! Try Again!", Toast.LENGTH_SHORT).show();
            }
        }

        List<String> inLanguageList = new ArrayList<String>(Arrays.asList(inLanguageNames));
        List<String> outLanguageList = new ArrayList<String>(Arrays.asList(outLanguageNames));
        // The same font asset is applied to both spinners.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "comic.ttf");
        //Setting the spinner items
        inSpinner.setItems(inLanguageList);
        inSpinner.setTypeface(typeface);
        outSpinner.setItems(outLanguageList);
        outSpinner.setTypeface(typeface);
        //Setting the button actions
        swapButton.setOnClickListener(swapClickListener);
        // Translates whatever is typed in the input box. It refuses first when offline and then
        // when no speech recognizer exists, even though typed text needs no recognizer.
        translateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasNetwork()) {
                    showToast("Check Your Internet Connection!!", 0);
                } else if (!speechAvailable) {

                    try {
                        buildVoiceInstallDialog().show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Something went to wrong! Try Again!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!hasNetwork()) {
                        return;
                    }
                    if (inputLanguage.equals(LEDLanguage.AUTO_DETECT)) {
                    }


                    try {
                        if (vibrator.hasVibrator()) {
                            vibrator.vibrate(40);
                        }
                        // The typed text is stored as recognizedText so the typed and spoken paths
                        // leave the same field set before translating.
                        recognizedText = inputText.getText().toString();
                        translateIfNotBlank(recognizedText);
                    } catch (Exception ex) {
                        showToast("Something Went to Wrong!", 1);
                    }
                }
            }
        });
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses request code 1 for RECORD_AUDIO. Everything in onGranted
                // runs only after the permission is granted.
                PermissionHelper.requestPermission(1, LEDTranslatorActivity.this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Looks up the name at the current input position. A name listed in
                        // unsupportedLanguages stops the speech path before any network or
                        // recognizer check.
                        if (Arrays.asList(unsupportedLanguages).contains(inLanguageNames[inIndex])) {
                            Toast.makeText(getApplicationContext(), "Sorry! This Language Not Supported!", Toast.LENGTH_SHORT).show();
                        } else if (!hasNetwork()) {
                            showToast("Check Your Internet Connection!!", 0);
                        } else if (!speechAvailable) {

                            try {
                                buildVoiceInstallDialog().show();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Something went to wrong! Try Again!", Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            if (!hasNetwork()) {
                                return;
                            }
                            // The recognizer needs a concrete language, so auto-detect is swapped
                            // for the last concrete choice. Example: with inIndex 0 and inIndex2
                            // 10, the spinner and fields switch to ENGLISH.
                            if (inputLanguage.equals(LEDLanguage.AUTO_DETECT)) {
                                inSpinner.setSelectedIndex(inIndex2);
                                selectInLanguage(inIndex2);
                            }
                            try {
                                if (vibrator.hasVibrator()) {
                                    vibrator.vibrate(40);
                                }
                                // Web-search model, calling package name, at most 5 alternatives,
                                // and inLangCode as the language. inLangCode differs from the
                                // enum's toString only for positions 6, 13 and 45.
                                Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                                i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                                        getPackageName());
                                i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                                i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inLangCode);
                                // Listening starts before the listener is attached on the next
                                // statement, and the listener object is replaced on every press.
                                speechRecognizer.startListening(i);
                                speechRecognizer.setRecognitionListener(new RecognitionListener() {
                                    @Override
                                    public void onBeginningOfSpeech() {
                                        Log.d("speechtotext", "onBeginningOfSpeech");
                                    }

                                    @Override
                                    public void onBufferReceived(byte[] buffer) {
                                        Log.d("speechtotext", "onBufferReceiverd");
                                    }

                                    @Override
                                    public void onEndOfSpeech() {

                                    }

                                    @Override
                                    public void onError(int error) {
                                        LEDTranslatorActivity.showFullscreenAd(LEDTranslatorActivity.this);
                                        // Errors reported before onReadyForSpeech or onRmsChanged
                                        // set listening are only logged; the panel and chronometer
                                        // are left as they are.
                                        if (listening) {
                                            LEDTranslatorActivity.this.stopChronometer();
                                            LEDTranslatorActivity.this.slideDown(LEDTranslatorActivity.this.studioPopUpLayout);
                                            String message;
                                            // Error code 3 shows the permission dialog instead of
                                            // a toast and leaves listening set. Every other code
                                            // maps to a message and clears it.
                                            if (error == 3) {
                                                try {
                                                    LEDTranslatorActivity.buildPermissionDialog(LEDTranslatorActivity.this).show();
                                                } catch (Exception e) {
                                                    try {
                                                        Toast.makeText(getApplicationContext(), "Something Went to Wrong! Try Again!", Toast.LENGTH_SHORT).show();
                                                    } catch (Exception e2) {
                                                    }
                                                }
                                            } else {
                                                switch (error) {
                                                    case SpeechRecognizer.ERROR_AUDIO:
                                                        message = "Audio Error, Please Try Again";
                                                        break;
                                                    case SpeechRecognizer.ERROR_CLIENT:
                                                        message = "I Can't Hear You, Please Try Again";
                                                        break;
                                                    case SpeechRecognizer.ERROR_NETWORK:
                                                        message = "Network Error, Please Check Your Internet";
                                                        break;
                                                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                                                        message = "Network timeout";
                                                        break;
                                                    case SpeechRecognizer.ERROR_NO_MATCH:
                                                        message = "I Don't Understand, Please Try Again";
                                                        break;
                                                    case SpeechRecognizer.ERROR_SERVER:
                                                        message = "I Can not Connect To Server";
                                                        break;
                                                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                                                        message = "I Can't Hear You, Please Try Again";
                                                        break;
                                                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                                                        message = "ERROR_INSUFFICIENT_PERMISSIONS\n";
                                                        break;
                                                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                                                        message = "Recognizer Busy, Please Try Later";
                                                        break;
                                                    default:
                                                        message = "Didn't understand, please try again.";
                                                        break;
                                                }
                                                Log.d("speechtotext", "FAILED " + message);
                                                showToast(message, 1);
                                                // Clearing the flag here means a second error from
                                                // the same session is only logged.
                                                listening = false;
                                            }
                                        } else {
                                            Log.d("speechtotext", "startListening Repeat");
                                        }
                                    }

                                    @Override
                                    public void onEvent(int arg0, Bundle arg1) {

                                    }

                                    @Override
                                    public void onPartialResults(Bundle arg0) {

                                    }

                                    @Override
                                    public void onReadyForSpeech(Bundle params) {

                                        Log.d("speechtotext", "onReadyForSpeech");
                                        listening = true;
                                        // stopChronometer resets the base to now, so the start
                                        // below counts from 0:00 for this session.
                                        stopChronometer();
                                        Chronometer chronometer = (Chronometer) findViewById(R.id.rec_chronometer);
                                        chronometer.start();
                                        // Hide the soft keyboard
                                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        View currentFocus = getCurrentFocus();
                                        // A new, unattached View is used when nothing has focus so
                                        // that a window token can still be passed.
                                        inputMethodManager.hideSoftInputFromWindow((currentFocus == null ? new View(LEDTranslatorActivity.this) : currentFocus).getWindowToken(), 0);
                                        slideUp(studioPopUpLayout);
                                        showToast("Let's Speak", 1);
                                        // Unlike showFullscreenAd, the combined modes here request
                                        // every provider in the mode at once instead of rotating.
                                        // "tripple" makes three calls.
                                        if (prefs.getString("TranlatorFull", "none").equals("admob")) {
                                            adManager.showAdmobInterstitial(LEDTranslatorActivity.this, getApplicationContext());
                                        } else if (prefs.getString("TranlatorFull", "none").equals("fb")) {
                                            adManager.showFbInterstitial(LEDTranslatorActivity.this, getApplicationContext());
                                        } else if (prefs.getString("TranlatorFull", "none").equals("adx")) {
                                            adManager.showAdxInterstitial(LEDTranslatorActivity.this, getApplicationContext());
                                        } else if (prefs.getString("TranlatorFull", "none").equals("ad-adx")) {
                                            adManager.showAdmobInterstitial(LEDTranslatorActivity.this, getApplicationContext());
                                            adManager.showAdxInterstitial(LEDTranslatorActivity.this, getApplicationContext());
                                        } else if (prefs.getString("TranlatorFull", "none").equals("both")) {
                                            adManager.showAdmobInterstitial(LEDTranslatorActivity.this, getApplicationContext());
                                            adManager.showFbInterstitial(LEDTranslatorActivity.this, getApplicationContext());
                                        } else if (prefs.getString("TranlatorFull", "none").equals("tripple")) {
                                            adManager.showAdmobInterstitial(LEDTranslatorActivity.this, getApplicationContext());
                                            adManager.showAdxInterstitial(LEDTranslatorActivity.this, getApplicationContext());
                                            adManager.showFbInterstitial(LEDTranslatorActivity.this, getApplicationContext());
                                        }

                                    }

                                    @Override
                                    public void onResults(Bundle results) {
                                        Log.d("speechtotext", "onResults");
                                        stopChronometer();
                                        slideDown(studioPopUpLayout);
                                        listening = false;
                                        ArrayList<String> voiceResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                                        // A missing result list counts as size 0.
                                        int size = voiceResults != null ? voiceResults.size() : 0;
                                        // Exactly one alternative is translated directly and
                                        // followed by a fullscreen ad. Any other count, including
                                        // zero or a missing list, opens the suggestions dialog
                                        // with that list.
                                        if (size == 1) {
                                            recognizedText = voiceResults.get(0);
                                            translateIfNotBlank(recognizedText);
                                            LEDTranslatorActivity.showFullscreenAd(LEDTranslatorActivity.this);
                                        } else {
                                            LEDTranslatorActivity.this.showSuggestionsDialog(voiceResults);
                                        }

                                    }

                                    @Override
                                    public void onRmsChanged(float rmsdB) {
                                        // Level updates also mark the session active, so errors
                                        // arriving after audio levels start are handled even if
                                        // onReadyForSpeech did not set the flag first.
                                        listening = true;
                                        Log.i("speechtotext", "onRmsChanged: " + rmsdB);

                                    }
                                });
                            } catch (Exception ex) {
                                showToast("Something Went to Wrong!", 1);
                            }
                        }
                    }

                    @Override
                    public void onDenied(boolean dontAskAgain) {
                        if (!dontAskAgain) {
                            Toast.makeText(getApplicationContext(), "Sorry! Grant the permission!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new String[]{Manifest.permission.RECORD_AUDIO});
            }
        });

        // Cancels the running recognition and hides the panel. The recognizer then reports no
        // result, so nothing is translated.
        findViewById(R.id.cancel_rec_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speechRecognizer.cancel();
                slideDown(studioPopUpLayout);
            }
        });

        inSpinner.setOnItemSelectedListener(
                new MaterialSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                        switch (position) {
                            case DEFAULT_INDEX:
                                inputLanguage = LEDLanguage.AUTO_DETECT;
                                inLangCode = LEDLanguage.AUTO_DETECT.toString();
                                break;
                            case 1:
                                inputLanguage = LEDLanguage.ARABIC;
                                inLangCode = LEDLanguage.ARABIC.toString();
                                break;
                            case 2:
                                inputLanguage = LEDLanguage.BENGALI;
                                inLangCode = LEDLanguage.BENGALI.toString();
                                break;
                            case 3:
                                inputLanguage = LEDLanguage.BULGARIAN;
                                inLangCode = LEDLanguage.BULGARIAN.toString();
                                break;
                            case 4:
                                inputLanguage = LEDLanguage.BURMESE;
                                inLangCode = LEDLanguage.BURMESE.toString();
                                break;
                            case 5:
                                inputLanguage = LEDLanguage.CATALAN;
                                inLangCode = LEDLanguage.CATALAN.toString();
                                break;
                            case 6:
                                inputLanguage = LEDLanguage.CHINESE_SIMPLIFIED;
                                // Positions 6, 13 and 45 send explicit locale tags to the
                                // recognizer; every other position uses the enum's toString. The
                                // translation URL always uses the enum itself.
                                inLangCode = "cmn-Hans-CN";
                                break;
                            case 7:
                                inputLanguage = LEDLanguage.CZECH;
                                inLangCode = LEDLanguage.CZECH.toString();
                                break;
                            case 8:
                                inputLanguage = LEDLanguage.DANISH;
                                inLangCode = LEDLanguage.DANISH.toString();
                                break;
                            case 9:
                                inputLanguage = LEDLanguage.DUTCH;
                                inLangCode = LEDLanguage.DUTCH.toString();
                                break;
                            case 10:
                                inputLanguage = LEDLanguage.ENGLISH;
                                inLangCode = LEDLanguage.ENGLISH.toString();
                                break;
                            case 11:
                                inputLanguage = LEDLanguage.ESTONIAN;
                                inLangCode = LEDLanguage.ESTONIAN.toString();
                                break;
                            case 12:
                                inputLanguage = LEDLanguage.FRENCH;
                                inLangCode = LEDLanguage.FRENCH.toString();
                                break;
                            case 13:
                                inputLanguage = LEDLanguage.FILIPINO;
                                inLangCode = "fil-PH";
                                break;
                            case 14:
                                inputLanguage = LEDLanguage.FINNISH;
                                inLangCode = LEDLanguage.FINNISH.toString();
                                break;
                            case 15:
                                inputLanguage = LEDLanguage.GERMAN;
                                inLangCode = LEDLanguage.GERMAN.toString();
                                break;
                            case 16:
                                inputLanguage = LEDLanguage.GREEK;
                                inLangCode = LEDLanguage.GREEK.toString();
                                break;
                            case 17:
                                inputLanguage = LEDLanguage.GUJARATI;
                                inLangCode = LEDLanguage.GUJARATI.toString();
                                break;
                            case 18:
                                inputLanguage = LEDLanguage.HAITIAN_CREOLE;
                                inLangCode = LEDLanguage.HAITIAN_CREOLE.toString();
                                break;
                            case 19:
                                inputLanguage = LEDLanguage.HEBREW;
                                inLangCode = LEDLanguage.HEBREW.toString();
                                break;
                            case 20:
                                inputLanguage = LEDLanguage.HINDI;
                                inLangCode = LEDLanguage.HINDI.toString();
                                break;
                            case 21:
                                inputLanguage = LEDLanguage.HUNGARIAN;
                                inLangCode = LEDLanguage.HUNGARIAN.toString();
                                break;
                            case 22:
                                inputLanguage = LEDLanguage.INDONESIAN;
                                inLangCode = LEDLanguage.INDONESIAN.toString();
                                break;
                            case 23:
                                inputLanguage = LEDLanguage.ITALIAN;
                                inLangCode = LEDLanguage.ITALIAN.toString();
                                break;
                            case 24:
                                inputLanguage = LEDLanguage.JAPANESE;
                                inLangCode = LEDLanguage.JAPANESE.toString();
                                break;
                            case 25:
                                inputLanguage = LEDLanguage.KANNADA;
                                inLangCode = LEDLanguage.KANNADA.toString();
                                break;
                            case 26:
                                inputLanguage = LEDLanguage.KHMER;
                                inLangCode = LEDLanguage.KHMER.toString();
                                break;
                            case 27:
                                inputLanguage = LEDLanguage.KOREAN;
                                inLangCode = LEDLanguage.KOREAN.toString();
                                break;
                            case 28:
                                inputLanguage = LEDLanguage.LATVIAN;
                                inLangCode = LEDLanguage.LATVIAN.toString();
                                break;
                            case 29:
                                inputLanguage = LEDLanguage.LITHUANIAN;
                                inLangCode = LEDLanguage.LITHUANIAN.toString();
                                break;
                            case 30:
                                inputLanguage = LEDLanguage.MALAY;
                                inLangCode = LEDLanguage.MALAY.toString();
                                break;
                            case 31:
                                inputLanguage = LEDLanguage.MALAYALAM;
                                inLangCode = LEDLanguage.MALAYALAM.toString();
                                break;
                            case 32:
                                inputLanguage = LEDLanguage.MARATHI;
                                inLangCode = LEDLanguage.MARATHI.toString();
                                break;
                            case 33:
                                inputLanguage = LEDLanguage.NEPALI;
                                inLangCode = LEDLanguage.NEPALI.toString();
                                break;
                            case 34:
                                inputLanguage = LEDLanguage.NORWEGIAN;
                                inLangCode = LEDLanguage.NORWEGIAN.toString();
                                break;
                            case 35:
                                inputLanguage = LEDLanguage.PERSIAN;
                                inLangCode = LEDLanguage.PERSIAN.toString();
                                break;
                            case 36:
                                inputLanguage = LEDLanguage.POLISH;
                                inLangCode = LEDLanguage.POLISH.toString();
                                break;
                            case 37:
                                inputLanguage = LEDLanguage.PORTUGUESE;
                                inLangCode = LEDLanguage.PORTUGUESE.toString();
                                break;
                            case 38:
                                inputLanguage = LEDLanguage.PUNJABI;
                                inLangCode = LEDLanguage.PUNJABI.toString();
                                break;
                            case 39:
                                inputLanguage = LEDLanguage.ROMANIAN;
                                inLangCode = LEDLanguage.ROMANIAN.toString();
                                break;
                            case 40:
                                inputLanguage = LEDLanguage.RUSSIAN;
                                inLangCode = LEDLanguage.RUSSIAN.toString();
                                break;
                            case 41:
                                inputLanguage = LEDLanguage.SLOVAK;
                                inLangCode = LEDLanguage.SLOVAK.toString();
                                break;
                            case 42:
                                inputLanguage = LEDLanguage.SLOVENIAN;
                                inLangCode = LEDLanguage.SLOVENIAN.toString();
                                break;
                            case 43:
                                inputLanguage = LEDLanguage.SPANISH;
                                inLangCode = LEDLanguage.SPANISH.toString();
                                break;
                            case 44:
                                inputLanguage = LEDLanguage.SWEDISH;
                                inLangCode = LEDLanguage.SWEDISH.toString();
                                break;
                            case 45:
                                inputLanguage = LEDLanguage.CHINESE_TRADITIONAL;
                                inLangCode = "cmn-Hant-TW";
                                break;
                            case 46:
                                inputLanguage = LEDLanguage.TAMIL;
                                inLangCode = LEDLanguage.TAMIL.toString();
                                break;
                            case 47:
                                inputLanguage = LEDLanguage.TELUGU;
                                inLangCode = LEDLanguage.TELUGU.toString();
                                break;
                            case 48:
                                inputLanguage = LEDLanguage.TURKISH;
                                inLangCode = LEDLanguage.TURKISH.toString();
                                break;
                            case 49:
                                inputLanguage = LEDLanguage.THAI;
                                inLangCode = LEDLanguage.THAI.toString();
                                break;
                            case 50:
                                inputLanguage = LEDLanguage.UKRAINIAN;
                                inLangCode = LEDLanguage.UKRAINIAN.toString();
                                break;
                            case 51:
                                inputLanguage = LEDLanguage.URDU;
                                inLangCode = LEDLanguage.URDU.toString();
                                break;
                            case 52:
                                inputLanguage = LEDLanguage.VIETNAMESE;
                                inLangCode = LEDLanguage.VIETNAMESE.toString();
                                break;
                            // Positions past 52 leave the language fields unchanged, but the
                            // indices below are still updated.
                            default:
                                break;
                        }
                        Log.d("Language in ", "Position " + position);
                        // inIndex2 takes the previous position before inIndex is overwritten.
                        // Example: going 10 → 0 gives inIndex2 10; going 0 → 20 gives inIndex2 4,
                        // because the previous position was auto-detect.
                        inIndex2 = inIndex > 0 ? inIndex : 4;
                        inIndex = position;
                    }
                });

        outSpinner.setOnItemSelectedListener(
                new MaterialSpinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                        switch (position) {
                            case DEFAULT_INDEX:
                                outputLanguage = LEDLanguage.ARABIC;
                                break;
                            case 1:
                                outputLanguage = LEDLanguage.BENGALI;
                                break;
                            case 2:
                                outputLanguage = LEDLanguage.BULGARIAN;
                                break;
                            case 3:
                                outputLanguage = LEDLanguage.BURMESE;
                                break;
                            case 4:
                                outputLanguage = LEDLanguage.CATALAN;
                                break;
                            case 5:
                                outputLanguage = LEDLanguage.CHINESE_SIMPLIFIED;
                                break;
                            case 6:
                                outputLanguage = LEDLanguage.CZECH;
                                break;
                            case 7:
                                outputLanguage = LEDLanguage.DANISH;
                                break;
                            case 8:
                                outputLanguage = LEDLanguage.DUTCH;
                                break;
                            case 9:
                                outputLanguage = LEDLanguage.ENGLISH;
                                break;
                            case 10:
                                outputLanguage = LEDLanguage.ESTONIAN;
                                break;
                            case 11:
                                outputLanguage = LEDLanguage.FRENCH;
                                break;
                            case 12:
                                outputLanguage = LEDLanguage.FILIPINO;
                                break;
                            case 13:
                                outputLanguage = LEDLanguage.FINNISH;
                                break;
                            case 14:
                                outputLanguage = LEDLanguage.GERMAN;
                                break;
                            case 15:
                                outputLanguage = LEDLanguage.GREEK;
                                break;
                            case 16:
                                outputLanguage = LEDLanguage.GUJARATI;
                                break;
                            case 17:
                                outputLanguage = LEDLanguage.HAITIAN_CREOLE;
                                break;
                            case 18:
                                outputLanguage = LEDLanguage.HEBREW;
                                break;
                            case 19:
                                outputLanguage = LEDLanguage.HINDI;
                                break;
                            case 20:
                                outputLanguage = LEDLanguage.HUNGARIAN;
                                break;
                            case 21:
                                outputLanguage = LEDLanguage.INDONESIAN;
                                break;
                            case 22:
                                outputLanguage = LEDLanguage.ITALIAN;
                                break;
                            case 23:
                                outputLanguage = LEDLanguage.JAPANESE;
                                break;
                            case 24:
                                outputLanguage = LEDLanguage.KANNADA;
                                break;
                            case 25:
                                outputLanguage = LEDLanguage.KHMER;
                                break;
                            case 26:
                                outputLanguage = LEDLanguage.KOREAN;
                                break;
                            case 27:
                                outputLanguage = LEDLanguage.LATVIAN;
                                break;
                            case 28:
                                outputLanguage = LEDLanguage.LITHUANIAN;
                                break;
                            case 29:
                                outputLanguage = LEDLanguage.MALAY;
                                break;
                            case 30:
                                outputLanguage = LEDLanguage.MALAYALAM;
                                break;
                            case 31:
                                outputLanguage = LEDLanguage.MARATHI;
                                break;
                            case 32:
                                outputLanguage = LEDLanguage.NEPALI;
                                break;
                            case 33:
                                outputLanguage = LEDLanguage.NORWEGIAN;
                                break;
                            case 34:
                                outputLanguage = LEDLanguage.PERSIAN;
                                break;
                            case 35:
                                outputLanguage = LEDLanguage.POLISH;
                                break;
                            case 36:
                                outputLanguage = LEDLanguage.PORTUGUESE;
                                break;
                            case 37:
                                outputLanguage = LEDLanguage.PUNJABI;
                                break;
                            case 38:
                                outputLanguage = LEDLanguage.ROMANIAN;
                                break;
                            case 39:
                                outputLanguage = LEDLanguage.RUSSIAN;
                                break;
                            case 40:
                                outputLanguage = LEDLanguage.SLOVAK;
                                break;
                            case 41:
                                outputLanguage = LEDLanguage.SLOVENIAN;
                                break;
                            case 42:
                                outputLanguage = LEDLanguage.SPANISH;
                                break;
                            case 43:
                                outputLanguage = LEDLanguage.SWEDISH;
                                break;
                            case 44:
                                outputLanguage = LEDLanguage.CHINESE_TRADITIONAL;
                                break;
                            case 45:
                                outputLanguage = LEDLanguage.TAMIL;
                                break;
                            case 46:
                                outputLanguage = LEDLanguage.TELUGU;
                                break;
                            case 47:
                                outputLanguage = LEDLanguage.TURKISH;
                                break;
                            case 48:
                                outputLanguage = LEDLanguage.THAI;
                                break;
                            case 49:
                                outputLanguage = LEDLanguage.UKRAINIAN;
                                break;
                            case 50:
                                outputLanguage = LEDLanguage.URDU;
                                break;
                            case 51:
                                outputLanguage = LEDLanguage.VIETNAMESE;
                                break;
                            default:
                                break;
                        }
                        Log.d("Language Out ", "Position " + position);
                        outIndex = position;
                    }
                });

        // Clears both boxes. translatedText keeps its old value, but the send buttons check the
        // empty output box first and stop.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText.setText("");
                outputText.setText("");
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = outputText.getText().toString();

                // An empty output shows "No Text!!" and leaves the clipboard untouched. The
                // ClipData label is the success message string.
                if (!text.equals("")) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copy text successfully!", text);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getApplicationContext(), "Copy text successfully!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "No Text!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean whatsAppInstalled;
                try {
                    // Installation is detected by looking up the package: NameNotFoundException
                    // means it is not installed, and the button then only shows a toast.
                    getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    whatsAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    whatsAppInstalled = false;
                }
                if (whatsAppInstalled) {
                    // The emptiness test is on the visible output, but the extra sent below is
                    // translatedText.
                    if (outputText.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "No Text!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // Restricting the intent to one package sends the text straight to that app
                    // without a chooser.
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, translatedText);
                    startActivity(sendIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "app not found", Toast.LENGTH_SHORT).show();
                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same empty check as the messaging button, but the intent carries no package, so
                // the system picks the receiving app.
                if (outputText.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "No Text!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, translatedText);
                startActivity(sendIntent);

            }
        });
        // Speaks the current result by building a new TextToSpeech with TtsSetupListener, after
        // shutting down any previous engine so only one is held.
        findViewById(R.id.sound_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tts != null) {
                    tts.shutdown();
                }
                tts = new TextToSpeech(LEDTranslatorActivity.this, new TtsSetupListener(LEDTranslatorActivity.this));
            }
        });
        // This applies the same index shift as swapClickListener, once at startup. The select
        // methods overwrite inIndex and outIndex, so the saved positions are kept to restore them.
        int savedIn = inIndex, savedOut = outIndex;
        // Reads the positions the spinners hold before any selection is applied and runs the same
        // swap arithmetic as swapClickListener.
        int inLanguage = inSpinner.getSelectedIndex();
        int inLanguage2 = outSpinner.getSelectedIndex() + 1;
        int outLanguage = inLanguage > 0 ? (inLanguage - 1) : 3;
        inSpinner.setSelectedIndex(inLanguage2);
        outSpinner.setSelectedIndex(outLanguage);
        selectInLanguage(inLanguage2);
        selectOutLanguage(outLanguage);
        // Puts back the saved positions. Because selectInLanguage copies inIndex into inIndex2
        // before overwriting it, inIndex2 ends as the value left by the swapped call, or 4 if that
        // was 0.
        outSpinner.setSelectedIndex(savedOut);
        inSpinner.setSelectedIndex(savedIn);
        selectInLanguage(savedIn);
        selectOutLanguage(savedOut);
    }

    /**
     * Each time the screen returns it checks for the TTS engine, offers its install dialog when
     * missing, and re-applies the stored positions to the spinners and language fields.
     */
    @Override
    public void onResume() {
        try {
            getPackageManager().getPackageInfo("com.google.android.tts", PackageManager.GET_ACTIVITIES);
            ttsInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            ttsInstalled = false;
        }
        if (!ttsInstalled) {
            try {
                buildTtsInstallDialog().show();
            } catch (Exception e2) {
                Toast.makeText(getApplicationContext(), "Something went to wrong! Try Again!", Toast.LENGTH_SHORT).show();
            }

        }
        // Both spinner indices are set before either select call, and the select calls then
        // refresh the language fields. Calling selectInLanguage(inIndex) with an unchanged value
        // makes inIndex2 equal inIndex when it is above 0.
        outSpinner.setSelectedIndex(outIndex);
        inSpinner.setSelectedIndex(inIndex);
        selectInLanguage(inIndex);
        selectOutLanguage(outIndex);
        Log.d("MainActivity", "onResume");
        super.onResume();
    }

    /**
     * Builds the request URL from the host setting, a fixed path, the "sl" and "tl" language
     * values and the URL-encoded text, then hands it to a new TranslateTask. Example: "good
     * morning" is encoded as "good+morning". Each call starts its own task; nothing here cancels
     * an earlier one.
     */
    public void translate(String text) throws UnsupportedEncodingException {
        // The service's host is a setting: the "translate_host" pref, else R.string.translate_host.
        String url = prefs.getString("translate_host", getString(R.string.translate_host)) + "translate_a/single?client=gtx&" +
                "sl="
                + inputLanguage
                + "&tl=" + outputLanguage
                + "&dt=t&ie=UTF-8&oe=UTF-8&q="
                + URLEncoder.encode(text, "UTF-8");
        TranslateTask task = new TranslateTask();
        task.execute(new String[]{url});
        // The input box is set to the text being translated, so a spoken or picked suggestion
        // appears there as typed input would.
        inputText.setText(text);
    }

    /**
     * Maps an input spinner position to inputLanguage and inLangCode and records the position.
     * Position 0 is auto-detect. Positions outside 0–52 leave both language fields as they were.
     */
    public final void selectInLanguage(int position) {
        switch (position) {
            case DEFAULT_INDEX:
                inputLanguage = LEDLanguage.AUTO_DETECT;
                inLangCode = LEDLanguage.AUTO_DETECT.toString();
                break;
            case 1:
                inputLanguage = LEDLanguage.ARABIC;
                inLangCode = LEDLanguage.ARABIC.toString();
                break;
            case 2:
                inputLanguage = LEDLanguage.BENGALI;
                inLangCode = LEDLanguage.BENGALI.toString();
                break;
            case 3:
                inputLanguage = LEDLanguage.BULGARIAN;
                inLangCode = LEDLanguage.BULGARIAN.toString();
                break;
            case 4:
                inputLanguage = LEDLanguage.BURMESE;
                inLangCode = LEDLanguage.BURMESE.toString();
                break;
            case 5:
                inputLanguage = LEDLanguage.CATALAN;
                inLangCode = LEDLanguage.CATALAN.toString();
                break;
            case 6:
                inputLanguage = LEDLanguage.CHINESE_SIMPLIFIED;
                inLangCode = "cmn-Hans-CN";
                break;
            case 7:
                inputLanguage = LEDLanguage.CZECH;
                inLangCode = LEDLanguage.CZECH.toString();
                break;
            case 8:
                inputLanguage = LEDLanguage.DANISH;
                inLangCode = LEDLanguage.DANISH.toString();
                break;
            case 9:
                inputLanguage = LEDLanguage.DUTCH;
                inLangCode = LEDLanguage.DUTCH.toString();
                break;
            case 10:
                inputLanguage = LEDLanguage.ENGLISH;
                inLangCode = LEDLanguage.ENGLISH.toString();
                break;
            case 11:
                inputLanguage = LEDLanguage.ESTONIAN;
                inLangCode = LEDLanguage.ESTONIAN.toString();
                break;
            case 12:
                inputLanguage = LEDLanguage.FRENCH;
                inLangCode = LEDLanguage.FRENCH.toString();
                break;
            case 13:
                inputLanguage = LEDLanguage.FILIPINO;
                inLangCode = "fil-PH";
                break;
            case 14:
                inputLanguage = LEDLanguage.FINNISH;
                inLangCode = LEDLanguage.FINNISH.toString();
                break;
            case 15:
                inputLanguage = LEDLanguage.GERMAN;
                inLangCode = LEDLanguage.GERMAN.toString();
                break;
            case 16:
                inputLanguage = LEDLanguage.GREEK;
                inLangCode = LEDLanguage.GREEK.toString();
                break;
            case 17:
                inputLanguage = LEDLanguage.GUJARATI;
                inLangCode = LEDLanguage.GUJARATI.toString();
                break;
            case 18:
                inputLanguage = LEDLanguage.HAITIAN_CREOLE;
                inLangCode = LEDLanguage.HAITIAN_CREOLE.toString();
                break;
            case 19:
                inputLanguage = LEDLanguage.HEBREW;
                inLangCode = LEDLanguage.HEBREW.toString();
                break;
            case 20:
                inputLanguage = LEDLanguage.HINDI;
                inLangCode = LEDLanguage.HINDI.toString();
                break;
            case 21:
                inputLanguage = LEDLanguage.HUNGARIAN;
                inLangCode = LEDLanguage.HUNGARIAN.toString();
                break;
            case 22:
                inputLanguage = LEDLanguage.INDONESIAN;
                inLangCode = LEDLanguage.INDONESIAN.toString();
                break;
            case 23:
                inputLanguage = LEDLanguage.ITALIAN;
                inLangCode = LEDLanguage.ITALIAN.toString();
                break;
            case 24:
                inputLanguage = LEDLanguage.JAPANESE;
                inLangCode = LEDLanguage.JAPANESE.toString();
                break;
            case 25:
                inputLanguage = LEDLanguage.KANNADA;
                inLangCode = LEDLanguage.KANNADA.toString();
                break;
            case 26:
                inputLanguage = LEDLanguage.KHMER;
                inLangCode = LEDLanguage.KHMER.toString();
                break;
            case 27:
                inputLanguage = LEDLanguage.KOREAN;
                inLangCode = LEDLanguage.KOREAN.toString();
                break;
            case 28:
                inputLanguage = LEDLanguage.LATVIAN;
                inLangCode = LEDLanguage.LATVIAN.toString();
                break;
            case 29:
                inputLanguage = LEDLanguage.LITHUANIAN;
                inLangCode = LEDLanguage.LITHUANIAN.toString();
                break;
            case 30:
                inputLanguage = LEDLanguage.MALAY;
                inLangCode = LEDLanguage.MALAY.toString();
                break;
            case 31:
                inputLanguage = LEDLanguage.MALAYALAM;
                inLangCode = LEDLanguage.MALAYALAM.toString();
                break;
            case 32:
                inputLanguage = LEDLanguage.MARATHI;
                inLangCode = LEDLanguage.MARATHI.toString();
                break;
            case 33:
                inputLanguage = LEDLanguage.NEPALI;
                inLangCode = LEDLanguage.NEPALI.toString();
                break;
            case 34:
                inputLanguage = LEDLanguage.NORWEGIAN;
                inLangCode = LEDLanguage.NORWEGIAN.toString();
                break;
            case 35:
                inputLanguage = LEDLanguage.PERSIAN;
                inLangCode = LEDLanguage.PERSIAN.toString();
                break;
            case 36:
                inputLanguage = LEDLanguage.POLISH;
                inLangCode = LEDLanguage.POLISH.toString();
                break;
            case 37:
                inputLanguage = LEDLanguage.PORTUGUESE;
                inLangCode = LEDLanguage.PORTUGUESE.toString();
                break;
            case 38:
                inputLanguage = LEDLanguage.PUNJABI;
                inLangCode = LEDLanguage.PUNJABI.toString();
                break;
            case 39:
                inputLanguage = LEDLanguage.ROMANIAN;
                inLangCode = LEDLanguage.ROMANIAN.toString();
                break;
            case 40:
                inputLanguage = LEDLanguage.RUSSIAN;
                inLangCode = LEDLanguage.RUSSIAN.toString();
                break;
            case 41:
                inputLanguage = LEDLanguage.SLOVAK;
                inLangCode = LEDLanguage.SLOVAK.toString();
                break;
            case 42:
                inputLanguage = LEDLanguage.SLOVENIAN;
                inLangCode = LEDLanguage.SLOVENIAN.toString();
                break;
            case 43:
                inputLanguage = LEDLanguage.SPANISH;
                inLangCode = LEDLanguage.SPANISH.toString();
                break;
            case 44:
                inputLanguage = LEDLanguage.SWEDISH;
                inLangCode = LEDLanguage.SWEDISH.toString();
                break;
            case 45:
                inputLanguage = LEDLanguage.CHINESE_TRADITIONAL;
                inLangCode = "cmn-Hant-TW";
                break;
            case 46:
                inputLanguage = LEDLanguage.TAMIL;
                inLangCode = LEDLanguage.TAMIL.toString();
                break;
            case 47:
                inputLanguage = LEDLanguage.TELUGU;
                inLangCode = LEDLanguage.TELUGU.toString();
                break;
            case 48:
                inputLanguage = LEDLanguage.TURKISH;
                inLangCode = LEDLanguage.TURKISH.toString();
                break;
            case 49:
                inputLanguage = LEDLanguage.THAI;
                inLangCode = LEDLanguage.THAI.toString();
                break;
            case 50:
                inputLanguage = LEDLanguage.UKRAINIAN;
                inLangCode = LEDLanguage.UKRAINIAN.toString();
                break;
            case 51:
                inputLanguage = LEDLanguage.URDU;
                inLangCode = LEDLanguage.URDU.toString();
                break;
            case 52:
                inputLanguage = LEDLanguage.VIETNAMESE;
                inLangCode = LEDLanguage.VIETNAMESE.toString();
                break;
            default:
                break;
        }
        // Rule shared with the spinner listener: inIndex2 holds the previous position if it was a
        // concrete language, otherwise 4.
        inIndex2 = inIndex > 0 ? inIndex : 4;
        inIndex = position;
    }

    /**
     * Maps an output spinner position to outputLanguage and records it in outIndex. Positions
     * outside 0–51 keep the old language but still overwrite outIndex.
     */
    public final void selectOutLanguage(int position) {
        switch (position) {
            case DEFAULT_INDEX:
                outputLanguage = LEDLanguage.ARABIC;
                break;
            case 1:
                outputLanguage = LEDLanguage.BENGALI;
                break;
            case 2:
                outputLanguage = LEDLanguage.BULGARIAN;
                break;
            case 3:
                outputLanguage = LEDLanguage.BURMESE;
                break;
            case 4:
                outputLanguage = LEDLanguage.CATALAN;
                break;
            case 5:
                outputLanguage = LEDLanguage.CHINESE_SIMPLIFIED;
                break;
            case 6:
                outputLanguage = LEDLanguage.CZECH;
                break;
            case 7:
                outputLanguage = LEDLanguage.DANISH;
                break;
            case 8:
                outputLanguage = LEDLanguage.DUTCH;
                break;
            case 9:
                outputLanguage = LEDLanguage.ENGLISH;
                break;
            case 10:
                outputLanguage = LEDLanguage.ESTONIAN;
                break;
            case 11:
                outputLanguage = LEDLanguage.FRENCH;
                break;
            case 12:
                outputLanguage = LEDLanguage.FILIPINO;
                break;
            case 13:
                outputLanguage = LEDLanguage.FINNISH;
                break;
            case 14:
                outputLanguage = LEDLanguage.GERMAN;
                break;
            case 15:
                outputLanguage = LEDLanguage.GREEK;
                break;
            case 16:
                outputLanguage = LEDLanguage.GUJARATI;
                break;
            case 17:
                outputLanguage = LEDLanguage.HAITIAN_CREOLE;
                break;
            case 18:
                outputLanguage = LEDLanguage.HEBREW;
                break;
            case 19:
                outputLanguage = LEDLanguage.HINDI;
                break;
            case 20:
                outputLanguage = LEDLanguage.HUNGARIAN;
                break;
            case 21:
                outputLanguage = LEDLanguage.INDONESIAN;
                break;
            case 22:
                outputLanguage = LEDLanguage.ITALIAN;
                break;
            case 23:
                outputLanguage = LEDLanguage.JAPANESE;
                break;
            case 24:
                outputLanguage = LEDLanguage.KANNADA;
                break;
            case 25:
                outputLanguage = LEDLanguage.KHMER;
                break;
            case 26:
                outputLanguage = LEDLanguage.KOREAN;
                break;
            case 27:
                outputLanguage = LEDLanguage.LATVIAN;
                break;
            case 28:
                outputLanguage = LEDLanguage.LITHUANIAN;
                break;
            case 29:
                outputLanguage = LEDLanguage.MALAY;
                break;
            case 30:
                outputLanguage = LEDLanguage.MALAYALAM;
                break;
            case 31:
                outputLanguage = LEDLanguage.MARATHI;
                break;
            case 32:
                outputLanguage = LEDLanguage.NEPALI;
                break;
            case 33:
                outputLanguage = LEDLanguage.NORWEGIAN;
                break;
            case 34:
                outputLanguage = LEDLanguage.PERSIAN;
                break;
            case 35:
                outputLanguage = LEDLanguage.POLISH;
                break;
            case 36:
                outputLanguage = LEDLanguage.PORTUGUESE;
                break;
            case 37:
                outputLanguage = LEDLanguage.PUNJABI;
                break;
            case 38:
                outputLanguage = LEDLanguage.ROMANIAN;
                break;
            case 39:
                outputLanguage = LEDLanguage.RUSSIAN;
                break;
            case 40:
                outputLanguage = LEDLanguage.SLOVAK;
                break;
            case 41:
                outputLanguage = LEDLanguage.SLOVENIAN;
                break;
            case 42:
                outputLanguage = LEDLanguage.SPANISH;
                break;
            case 43:
                outputLanguage = LEDLanguage.SWEDISH;
                break;
            case 44:
                outputLanguage = LEDLanguage.CHINESE_TRADITIONAL;
                break;
            case 45:
                outputLanguage = LEDLanguage.TAMIL;
                break;
            case 46:
                outputLanguage = LEDLanguage.TELUGU;
                break;
            case 47:
                outputLanguage = LEDLanguage.TURKISH;
                break;
            case 48:
                outputLanguage = LEDLanguage.THAI;
                break;
            case 49:
                outputLanguage = LEDLanguage.UKRAINIAN;
                break;
            case 50:
                outputLanguage = LEDLanguage.URDU;
                break;
            case 51:
                outputLanguage = LEDLanguage.VIETNAMESE;
                break;
            default:
                break;
        }
        Log.d("Language Out ", "Position " + position);
        outIndex = position;
    }

    /**
     * True only when an active network exists and reports itself connected. With no active network
     * getActiveNetworkInfo returns null and this gives false.
     */
    public boolean hasNetwork() {
        ConnectivityManager main = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = main.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Keeps at most one toast on screen by cancelling the previous one first. The length is passed
     * straight to Toast, where 0 and 1 are LENGTH_SHORT and LENGTH_LONG.
     */
    public void showToast(String message, int length) {
        if (toast != null) {
            toast.cancel();
        }
        // An empty message only cancels and returns, so callers can use "" to clear the current
        // toast.
        if (message.equalsIgnoreCase("")) {
            if (toast != null) {
                toast.cancel();
            }
            return;
        }
        toast = Toast.makeText(this, message, length);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Resets the displayed time to zero as well as stopping, so the next start counts from zero.
     */
    public void stopChronometer() {
        Chronometer chronometer = (Chronometer) findViewById(R.id.rec_chronometer);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.stop();
    }

    // Lets the user pick one of several recognition results
    private void showSuggestionsDialog(List<String> suggestions) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_microphone_layout);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        ListView listView = dialog.findViewById(R.id.lv_suggestions);
        // recognizedText is cleared before the choice is made, so it is empty until an item is
        // picked.
        recognizedText = "";
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialog.getContext(), R.layout.list_item, R.id.item, suggestions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SuggestionClickListener(LEDTranslatorActivity.this, listView, dialog));
        dialog.setOnCancelListener(new CancelDialogListener(LEDTranslatorActivity.this));
        dialog.show();
    }

    /**
     * Whitespace-only text is ignored: "   " trims to "" and no request is made.
     */
    public void translateIfNotBlank(String text) {
        if (!text.trim().equals("")) {
            try {
                // The only checked exception is for the "UTF-8" charset, which every Java platform
                // must support, so it is only printed.
                translate(text);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Back first closes the recording panel and cancels recognition if the panel is showing.
     * Otherwise the screen finishes, reopening LEDMainActivity in a cleared task when it was
     * opened with ifFromKbd.
     */
    @Override
    public void onBackPressed() {
        if (studioPopUpLayout.getVisibility() == View.VISIBLE) {
            speechRecognizer.cancel();
            slideDown(studioPopUpLayout);
        } else {
            if (ifFromKeyboard) {
                Intent mainApp = new Intent(this, LEDMainActivity.class);
                // NEW_TASK with CLEAR_TOP brings LEDMainActivity to the front and removes
                // activities above it in its task before this one finishes.
                mainApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainApp);
            }
            finish();
        }
    }

    /**
     * Releases the speech engine and the recognizer. The recognizer is null when none was
     * available at startup, hence the check.
     */
    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
        Log.d("MainActivity", "onDestroy");
        super.onDestroy();
    }

    /**
     * Persists the language positions, rated and the request count. commit() writes synchronously,
     * so the values are stored before the screen can be destroyed.
     */
    @Override
    public void onPause() {
        super.onPause();

        prefsEditor.putInt("LanguageIn", inIndex);
        prefsEditor.putInt("LanguageOut", outIndex);
        prefsEditor.putBoolean("rated", rated);
        prefsEditor.putInt("sorequest", requestCount);
        prefsEditor.commit();
        Log.d("MainActivity", "onPause");
        // Cancelling here keeps a toast from lingering over other screens.
        if (toast != null)
            toast.cancel();
    }

    /**
     * Moves the view down by its own height over 500 ms. setFillAfter keeps it at the end
     * position, and the end listener sets GONE so it no longer takes touches or space.
     */
    public void slideDown(final View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, view.getHeight());
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * The view is made VISIBLE before the animation so it is drawn while sliding from one height
     * below into place over 500 ms.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }


    /**
     * Raw AsyncTask with a single String URL as its only parameter and a String result.
     * onPreExecute and onPostExecute run on the main thread and use the activity's fields
     * directly.
     */
    public class TranslateTask extends AsyncTask {
        @Override
        public void onPreExecute() {
            // The progress dialog is stored in the activity field, so if two tasks overlap the
            // second replaces the first in that field.
            progressDialog = ProgressDialog.show(LEDTranslatorActivity.this, "", "Translating...");
            progressDialog.setCancelable(true);
            // The listener returns true for every key, so all keys are consumed; back additionally
            // dismisses the dialog while the request keeps running.
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        progressDialog.dismiss();
                    }
                    return true;
                }
            });
        }

        /**
         * Fetches the URL and returns the body as one string. The lines are joined with no
         * separator, which is fine for JSON.
         */
        @Override
        public Object doInBackground(Object[] params) {
            StringBuilder builder = new StringBuilder();
            try {
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet((String) params[0]);
                HttpResponse response = client.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only HTTP 200 reads the body. Any other status returns an empty string, which
                // later fails JSON parsing and shows the translation error toast.
                if (statusCode == HttpURLConnection.HTTP_OK) {

                    HttpEntity entity = response.getEntity();
                    InputStream content = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                    } finally {
                        reader.close();
                    }
                } else {
                    Log.d("JSON", "Failed to download file");
                }
            } catch (Exception e) {
                Log.d("readJSONFeed", e.getLocalizedMessage());
                // Any exception, including a failed connection, yields the sentinel ["ERROR"],
                // which onPostExecute checks for by exact string match.
                builder.append("[\"ERROR\"]");
            }
            return builder.toString();
        }

        /**
         * Dismisses the progress dialog, then either reports a network failure or parses the reply
         * and updates the output, the speech engine and the counters.
         */
        @Override
        public void onPostExecute(Object result) {
            String response = (String) result;
            progressDialog.dismiss();
            // Only the exact sentinel from doInBackground counts as a network failure. Other bad
            // bodies fall through to the parse and its catch.
            if (response.equals("[\"ERROR\"]")) {
                Toast.makeText(getBaseContext(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Element 0 of the reply is a list of segments, and element 0 of each segment
                    // is its translated text. Example: [[["Hola ",…],["mundo",…]],…] joins to
                    // "Hola mundo".
                    JSONArray jsonArray = new JSONArray(response);
                    String translation = "";
                    for (int i = 0; i < jsonArray.getJSONArray(0).length(); i++) {
                        translation += jsonArray.getJSONArray(0).getJSONArray(i).getString(0);
                    }
                    Log.d("speechtotext", "onTraslate with server " + serverIndex);
                    vibrator.vibrate(100);
                    translatedText = translation;
                    // An empty join means nothing usable came back. The output box is left as it
                    // was and translatedText is set back to match it.
                    if (translation.length() == 0 || translatedText.isEmpty()) {
                        showToast("Error Translating, Please Try Again!", 1);
                        translatedText = outputText.getText().toString();
                        serverIndex = new Random().nextInt(26);
                    } else {
                        // The box is updated only on a non-empty result, so a failed reply never
                        // clears an earlier translation.
                        outputText.setText(translation);
                        vibrator.vibrate(100);
                        translatedText = translation;
                        if (tts != null) {
                            tts.shutdown();
                        }
                        // A fresh engine with TtsInitListener is created for each successful
                        // translation, after shutting down the previous one.
                        tts = new TextToSpeech(LEDTranslatorActivity.this, new TtsInitListener(LEDTranslatorActivity.this));
                        // Counts successful translations only. It is saved as "sorequest" in
                        // onPause.
                        requestCount++;

                    }
                    // Runs after both the empty and the non-empty branch, so a missing TTS engine
                    // is offered again after each parsed reply.
                    if (!ttsInstalled) {
                        buildTtsInstallDialog().show();
                    }
                } catch (Exception e) {
                    Log.d("JSONFeedTask", e.getLocalizedMessage());
                    showToast("Error Translating, Please Try Again!", 1);
                }
            }
        }
    }
}
