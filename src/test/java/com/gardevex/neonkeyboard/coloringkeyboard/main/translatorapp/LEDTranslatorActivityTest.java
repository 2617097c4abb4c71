/*
 * Drives the translator screen against a local content server that serves files from the stubs
 * folder. Setup registers a fake recognition service and a speech engine package, grants audio
 * recording, points the saved translate host at the server's port and saves both language
 * positions, all before the activity is built. Each test then acts on the views. awaitTranslation
 * polls the output view and drains the main looper until the background request has posted its
 * result. The voice tests drive the shadow speech recognizer by hand, delivering ready and result
 * callbacks directly, so no audio is involved.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.translatorapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import prefs.PrefsProvider;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDTranslatorActivityTest {
    /**
     * JUnit makes a new test instance per test method, so each test gets its own server; it is
     * started in setup and stopped in stopServer.
     */
    private final ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
    private LEDTranslatorActivity activity;

    @Before
    public void startWithTheServiceInTheSetting() throws Exception {
        // Port 0 lets the server choose a free port. The number it returns goes into the translate
        // host preference below, so the activity's requests reach this server.
        int port = server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // A recognition service and Google TTS are installed: typed text too is translated only
        // when recognition is available.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // A resolver for the recognition service intent makes the package manager report a
        // recognizer as installed, which the comment above ties to typed translation as well.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "com.google.android.googlequicksearchbox";
        recognizer.serviceInfo.name = "com.google.android.voicesearch.serviceapi.GoogleRecognitionService";
        packages.addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        // Installing this package makes it visible to package lookups made by the activity.
        PackageInfo tts = new PackageInfo();
        tts.packageName = "com.google.android.tts";
        packages.installPackage(tts);
        // With RECORD_AUDIO already granted, the recording tests start without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Saved languages: English (input position 10) to Spanish (output position 42).
        app.getSharedPreferences(PrefsProvider.getPreferencesName(app), Context.MODE_PRIVATE).edit()
                .putString("translate_host", "http://127.0.0.1:" + port + "/")
                .putInt("LanguageIn", 10).putInt("LanguageOut", 42).commit();
        // setup() runs the create, start and resume steps, so the preferences above must already
        // be committed for the activity to read them while it is created.
        activity = Robolectric.buildActivity(LEDTranslatorActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls for up to 10 seconds. Each pass sleeps 20 ms so the server and worker thread can
     * progress, then idles the paused main looper so posted UI updates run. At the deadline it
     * returns whatever text is present, possibly empty, and leaves the failure to the assertion.
     */
    private String awaitTranslation() throws InterruptedException {
        TextView output = activity.findViewById(R.id.output_text);
        for (long end = System.currentTimeMillis() + 10000; output.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return output.getText().toString();
    }

    @Test
    public void typedTextIsTranslatedBetweenTheSavedLanguages() throws Exception {
        ((TextView) activity.findViewById(R.id.input_text)).setText("Hello world");
        activity.findViewById(R.id.translate_icon).performClick();

        assertEquals("hola mundo", awaitTranslation());
        // One click must send exactly one request to the server.
        assertEquals(1, activity.requestCount);
    }

    @Test
    public void aPickedVoiceSuggestionIsTranslatedAndSpoken() throws Exception {
        activity.findViewById(R.id.recording_button).performClick();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // "en" matches the saved input position 10.
        assertEquals("en", recognizer.getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        // Ready comes before results, which is the order a real recognition session reports them
        // in.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("good friend", "good fiend")));
        recognizer.triggerOnResults(results);
        // The results appear as rows in the latest dialog's list. Position 0 is "good friend",
        // whose translation is expected below.
        ListView suggestions = ShadowDialog.getLatestDialog().findViewById(R.id.lv_suggestions);
        // performItemClick needs a row view, so the adapter builds one for position 0.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);

        assertEquals("bueno amigo", awaitTranslation());
        activity.findViewById(R.id.sound_button).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test itself calls the stored init listener with SUCCESS so the engine counts as
        // ready. After that, the last spoken text is checked.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("bueno amigo", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void voiceInputAfterPickingAutoDetectListensInTheLanguageBefore() {
        // Position 0 of the input language list is the auto-detect entry, as the test name says.
        ListView languages = activity.inSpinner.getListView();
        languages.performItemClick(languages.getAdapter().getView(0, null, languages), 0, 0);
        assertEquals(0, activity.inSpinner.getSelectedIndex());

        activity.findViewById(R.id.recording_button).performClick();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("en", recognizer.getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        // After recording starts, the selection is back at 10, the language saved before
        // auto-detect was picked, and the recognizer listened in "en".
        assertEquals(10, activity.inSpinner.getSelectedIndex());
    }
}
