package suppress;

import throwable.ThrowableHelper;

public class SuppressedExceptionHandler extends ThrowableHelper {

    @Override
    public void addSuppressed(Throwable thrown, Throwable suppressed) {
        // Throwable.addSuppressed throws when suppressed is null or is thrown itself.
        thrown.addSuppressed(suppressed);
    }

}
