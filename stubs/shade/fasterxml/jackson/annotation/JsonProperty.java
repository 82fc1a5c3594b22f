/* Stand-in for the shaded Jackson of the renvozo AI SDK (shade.fasterxml.jackson, not served by the registry): only the members this project calls, written for it; serialization is done by com.fasterxml.jackson.databind. */
package shade.fasterxml.jackson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The JSON name of a field, getter or setter. */
@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonProperty {
    String value() default "";
}
