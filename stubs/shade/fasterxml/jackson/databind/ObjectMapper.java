/* Stand-in for the Jackson copy shaded into the renvozo AI SDK (not served by the registry): only the members this project calls, written for it. */
package shade.fasterxml.jackson.databind;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Field;

import shade.fasterxml.jackson.annotation.JsonProperty;

/**
 * Object to JSON and back, by fields; a field annotated with {@link JsonProperty} uses that name.
 */
public class ObjectMapper {

    /** Field name, or the {@link JsonProperty} value when one is given. */
    public static final FieldNamingStrategy JSON_PROPERTY_NAMING = new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            JsonProperty p = f.getAnnotation(JsonProperty.class);
            return (p != null && !p.value().isEmpty()) ? p.value() : f.getName();
        }
    };

    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(JSON_PROPERTY_NAMING).create();

    public String writeValueAsString(Object value) throws IOException {
        try {
            return gson.toJson(value);
        } catch (RuntimeException e) {
            throw new IOException("Cannot serialize " + (value == null ? "null" : value.getClass().getName()), e);
        }
    }

    public <T> T readValue(String content, Class<T> valueType) throws IOException {
        try {
            return gson.fromJson(content, valueType);
        } catch (RuntimeException e) {
            throw new IOException("Cannot read " + valueType.getName(), e);
        }
    }
}
