/*
 * Field annotation retained at runtime so reflection can read it, with an optional string value
 * that defaults to empty.
 */
package com.lanvotor.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口请求实体Bean字段属性
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ParamJson {
    String value() default "";
}
