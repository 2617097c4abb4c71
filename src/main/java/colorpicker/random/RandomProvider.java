/*
 * Overrides Kotlin's default platform Random so that each call returns a new JDK
 * ThreadLocalRandom-backed instance.
 */
package colorpicker.random;

import kotlin.random.Random;
import org.jetbrains.annotations.NotNull;

public class RandomProvider extends kotlin.internal.PlatformImplementations {
    @NotNull
    @Override
    public Random defaultPlatformRandom() {
        return new kotlin.random.jdk8.PlatformThreadLocalRandom();
    }
}
