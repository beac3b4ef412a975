/*
 * Field annotation retained at runtime so reflection can find it, carrying an optional string that
 * defaults to empty.
 */
package com.lanvotor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 附件绑定字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FilePath {
    String value() default "";
}
