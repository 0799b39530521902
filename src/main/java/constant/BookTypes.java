/*
 * Lets annotated String parameters be limited at compile time to the four ranking values hot,
 * reputation, over and new. SOURCE retention means nothing is kept at runtime.
 */
package constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The ranking types of the category book lists. */
public final class BookTypes {

    @StringDef({"hot", "reputation", "over", "new"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
