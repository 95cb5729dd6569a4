/*
 * Checks a string against the values listed in a StringEnum annotation: initialize copies them
 * into a set once, and isValid then does a set lookup per value.
 */
package com.mitetia.open.auth.vo.validator;

import java.util.HashSet;
import java.util.Set;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * @Description 字符串枚举校验器
 */
public class StringEnumValidator implements ConstraintValidator<StringEnum,  String> {

	private Set<String> enums;

	@Override
	public void initialize(StringEnum constraintAnnotation) {
		this.enums = new HashSet<>();

		for(String value : constraintAnnotation.enums()) {
			this.enums.add(value);
		}
	}

	@Override
	public boolean isValid(String value,ConstraintValidatorContext context) {
		// Null passes; matching is exact and case-sensitive, so "Login" fails against "login".
		return value == null || this.enums.contains(value);
	}

}
