/*
 * Builds Retrofit converters backed by one shared Jackson ObjectMapper. Retrofit calls the two
 * factory methods with an endpoint's reflected body or return type. Each method turns that Type
 * into a Jackson JavaType, so generic types such as a list of some element class keep their
 * element type. It then binds a writer or reader to it and wraps that in the matching converter
 * class.
 */
package jacksonconverter;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@link Converter.Factory Converter.Factory} which uses a Jackson
 * {@linkplain ObjectMapper mapper} to convert objects to JSON request bodies
 * and JSON response bodies to objects.
 */
public final class JacksonConverterFactory extends Converter.Factory {

    public final ObjectMapper mapper;

    public JacksonConverterFactory(ObjectMapper mapper) {
        // A null mapper fails here with a NullPointerException carrying this message, not later at
        // the first request.
        Objects.requireNonNull(mapper, "mapper == null");
        this.mapper = mapper;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {

        JavaType javaType = mapper.getTypeFactory().constructType(type);

        // The writer serialises by the declared type rather than each value's runtime class.
        ObjectWriter writer = mapper.writerWithType(javaType);
        return new JacksonRequestBodyConverter<>(writer);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {

        JavaType javaType = mapper.getTypeFactory().constructType(type);

        // The reader is bound to the target type, so the response converter needs no type argument
        // of its own.
        ObjectReader reader = mapper.reader(javaType);
        return new JacksonResponseBodyConverter<>(reader);
    }
}
