/*
 * Validates a string against the StringEnum list: initialize builds a set from enums once per
 * constraint, and isValid looks each value up in it.
 */
package com.mitetia.open.component.validate;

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
        enums = new HashSet<>();
        for(String value : constraintAnnotation.enums()) {
            enums.add(value);
        }

    }

    @Override
    public boolean isValid(String value,ConstraintValidatorContext context) {
        // Null is accepted, so requiring a value needs a separate constraint.
        if(value == null) {
            return true;
        }

        // Exact, case-sensitive match; an empty enums list rejects every non-null value.
        return enums.contains(value);
    }

}
