/* Stand-in for the Jackson copy shaded into the renvozo AI SDK (not served by the registry): only the members this project calls, written for it. */
package shade.fasterxml.jackson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON name of a field. Kept at run time so the SDK's JSON mapping (ObjectMapper here, AiClient)
 * can read it.
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonProperty {
    String value() default "";
}
