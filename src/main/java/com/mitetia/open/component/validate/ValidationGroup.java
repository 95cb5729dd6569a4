/*
 * Groups for validating by operation; each extends Default, so constraints with no group also run
 * in each group.
 */
package com.mitetia.open.component.validate;

import javax.validation.groups.Default;

/**
 * 描述参数校验的组
 */
public interface ValidationGroup {

    interface Create extends Default {}
    interface Update extends Default {}
    interface Query extends Default {}
    interface Delete extends Default {}


}
