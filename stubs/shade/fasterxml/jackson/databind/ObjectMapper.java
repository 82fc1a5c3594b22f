/* Stand-in for the shaded Jackson of the renvozo AI SDK (shade.fasterxml.jackson, not served by the registry): only the members this project calls, written for it; serialization is done by com.fasterxml.jackson.databind. */
package shade.fasterxml.jackson.databind;

import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;

import shade.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson's ObjectMapper that also reads shade.fasterxml.jackson.annotation.JsonProperty as the
 * property name (for both writing and reading).
 */
public class ObjectMapper extends com.fasterxml.jackson.databind.ObjectMapper {

    public ObjectMapper() {
        super();
        setAnnotationIntrospector(new ShadeIntrospector());
    }

    private static class ShadeIntrospector extends JacksonAnnotationIntrospector {
        private PropertyName shadeName(Annotated a) {
            JsonProperty p = a.getAnnotation(JsonProperty.class);
            return p == null ? null : PropertyName.construct(p.value());
        }

        @Override
        public PropertyName findNameForSerialization(Annotated a) {
            PropertyName n = shadeName(a);
            return n != null ? n : super.findNameForSerialization(a);
        }

        @Override
        public PropertyName findNameForDeserialization(Annotated a) {
            PropertyName n = shadeName(a);
            return n != null ? n : super.findNameForDeserialization(a);
        }
    }
}
