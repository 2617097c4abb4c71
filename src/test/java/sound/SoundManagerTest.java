/*
 * Checks that SoundManager persists the chosen sound: a second SoundManager built on the same
 * context reads back what the first one set. A file that does not exist must be refused without
 * changing the choice.
 */
package sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import storage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chosenSoundIsKeptAndAMissingFileChangesNothing() throws Exception {
        // Constructed only for its effect of setting the static folders that getSoundDir reads.
        new StoragePaths(context);
        SoundManager sounds = new SoundManager(context);
        assertNull(sounds.currentSound.path);

        File rain = new File(StoragePaths.getSoundDir(), "rain.mp3");
        rain.createNewFile();
        sounds.setFileSound(rain, 0);
        // A new SoundManager reading the same path proves setFileSound saved the choice instead of
        // only keeping it in memory.
        assertEquals(rain.getAbsolutePath(), new SoundManager(context).currentSound.path);

        // applyFromFile answers false for a missing file and leaves currentSound as it was.
        assertFalse(sounds.applyFromFile(new File("/elsewhere/missing.mp3"), 2));
        assertEquals(rain.getAbsolutePath(), sounds.currentSound.path);

        sounds.setPresetSound(SoundDefaults.NO_SOUND, -1);
        // The NO_SOUND preset is stored as the path "no", not as null.
        assertEquals("no", new SoundManager(context).currentSound.path);
    }
}
