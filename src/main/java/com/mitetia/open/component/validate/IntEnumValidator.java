/*
 * Bean Validation checker for the IntEnum constraint: initialize copies the annotation's allowed
 * ints into a set once, and isValid then looks each Integer up in that set.
 */
package com.mitetia.open.component.validate;

import java.util.HashSet;
import java.util.Set;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * @Description 整数枚举校验器
 */
public class IntEnumValidator implements ConstraintValidator<IntEnum, Integer> {

    private Set<Integer> enums;

    @Override
    public void initialize(IntEnum constraintAnnotation) {
        enums = new HashSet<>();
        for(int value : constraintAnnotation.enums()) {
            enums.add(value);
        }

    }

    @Override
    public boolean isValid(Integer value,ConstraintValidatorContext context) {
        // Null counts as valid, so requiring a value needs a separate not-null constraint;
        // ValidationTest's Item(null, null) relies on this.
        if(value == null) {
            return true;
        }

        return enums.contains(value);
    }

}
