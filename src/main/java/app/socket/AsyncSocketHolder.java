package app.socket;

import com.koushikdutta.async.h_2;
import com.koushikdutta.async.l_2;

/**
 * Exposes the underlying socket through {@link #getSocket()}.
 */
public interface AsyncSocketHolder extends h_2, l_2 {
    /**
     * Returns the wrapped socket as an h_2.
     */
    public h_2 getSocket();
}
