/*
 * Declares a class-level Bean Validation constraint whose check is done by SmsCodeValidator.
 * Runtime retention lets the validator find it by reflection, and message, groups and payload are
 * the members the standard requires of every constraint.
 */
package com.mitetia.open.auth.vo.validator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * @Description 短信验证码请求校验器：module和templateId不能同时为空，module为空白时必须提供templateId
 */
@Constraint(validatedBy = SmsCodeValidator.class)
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SmsCode {
    String message() default "module和templateId不能同时为空";
    Class<?>[] groups() default {};
    Class<? extends Payload>[] payload() default {};
}
