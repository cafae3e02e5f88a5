// Stand-in for the maker's framework (com.valsalin.framework): marks a field kept encrypted.
package com.valsalin.framework.model.anntation;

import java.lang.annotation.*;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface EnDecryptField {
}
