package network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * GET request whose answer (a JSON text) is handed to the listener as a string.
 */
public class JsonRequest extends StringRequest {

    public JsonRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }
}
