/*
 * Parses a Retrofit response body into an object with the ObjectReader given by the factory,
 * closing the body whether parsing succeeds or throws.
 */
package jacksonconverter;

import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class JacksonResponseBodyConverter<T> implements Converter {

    public final ObjectReader reader;

    public JacksonResponseBodyConverter(ObjectReader reader) {
        this.reader = reader;
    }

    @Override
    public Object convert(Object body) throws IOException {
        // Anything other than a ResponseBody fails this cast with a ClassCastException.
        ResponseBody value = (ResponseBody) body;

        try {
            // OkHttp's charStream decodes with the charset from the body's content type, falling
            // back to UTF-8.
            return reader.readValue(value.charStream());
        } finally {
            value.close();
        }
    }
}
