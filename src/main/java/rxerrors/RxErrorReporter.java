/*
 * Reports an error that could not be delivered. A null argument becomes a NullPointerException;
 * the six listed exception types, including subclasses, pass through as they are; anything else is
 * wrapped in an UndeliverableException. The result is printed and then handed to the current
 * thread's uncaught exception handler.
 */
package rxerrors;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

public final class RxErrorReporter {

    public static void onError(Throwable error) {
        if (error == null) {
            error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            boolean isUserCallbackException = error instanceof OnErrorNotImplementedException
                    || error instanceof MissingBackpressureException
                    || error instanceof IllegalStateException
                    || error instanceof NullPointerException
                    || error instanceof IllegalArgumentException
                    || error instanceof CompositeException;

            if (!isUserCallbackException) {
                error = new UndeliverableException(error);
            }
        }
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = thread.getUncaughtExceptionHandler();
        // If no handler was set on this thread, Java returns the thread's ThreadGroup here, so the
        // error still reaches a handler.
        uncaughtExceptionHandler.uncaughtException(thread, error);
    }
}
