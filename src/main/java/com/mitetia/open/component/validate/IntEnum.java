/*
 * Bean Validation constraint for fields or getters whose integer value must be one of the listed
 * enums; the check is done by IntEnumValidator, and message, groups and payload follow the
 * standard constraint attributes.
 */
package com.mitetia.open.component.validate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * @Description 整数枚举校验器
 */
@Constraint(validatedBy = IntEnumValidator.class)
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface IntEnum {
    int[] enums();
    String message() default "超出范围值";
    Class<?>[] groups() default {};
    Class<? extends Payload>[] payload() default {};
}
