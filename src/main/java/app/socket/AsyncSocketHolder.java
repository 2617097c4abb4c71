package app.socket;

import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.wrapper.DataEmitterWrapper;

/**
 * Exposes the underlying socket through {@link #getSocket()}.
 */
public interface AsyncSocketHolder extends AsyncSocket, DataEmitterWrapper {
    /**
     * Returns the wrapped socket as an AsyncSocket.
     */
    public AsyncSocket getSocket();
}
