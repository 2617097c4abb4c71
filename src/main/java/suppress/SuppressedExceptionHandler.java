/*
 * Hooks into Kotlin's PlatformImplementations so addSuppressed goes straight to
 * Throwable.addSuppressed on the thrown exception.
 */
package suppress;

import kotlin.internal.PlatformImplementations;

public class SuppressedExceptionHandler extends PlatformImplementations {

    @Override
    public void addSuppressed(Throwable thrown, Throwable suppressed) {
        thrown.addSuppressed(suppressed);
    }

}
