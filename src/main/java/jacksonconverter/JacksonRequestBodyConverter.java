/*
 * Turns a request value into a JSON request body: the value is serialised with the ObjectWriter
 * given by the factory, and the bytes are wrapped in an OkHttp RequestBody typed as JSON.
 */
package jacksonconverter;

import com.fasterxml.jackson.databind.ObjectWriter;

import okhttp3.MediaType;

import java.io.IOException;

import okhttp3.RequestBody;

import retrofit2.Converter;

public final class JacksonRequestBodyConverter<T> implements Converter {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public final ObjectWriter writer;

    public JacksonRequestBodyConverter(ObjectWriter writer) {
        this.writer = writer;
    }

    @Override
    public Object convert(Object value) throws IOException {
        // Jackson writes these bytes as UTF-8, which matches the charset declared in the media
        // type.
        byte[] bytes = writer.writeValueAsBytes(value);
        return RequestBody.create(JSON_MEDIA_TYPE, bytes);
    }
}
