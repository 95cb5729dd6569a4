package com.mitetia.open.behavior.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: 用户行为收集注解，只能标注在方法上，注解了该方法则认为注册了用户行为收集点，配合{@link BehaviorField}在形参上收集用户标识与用户数据，参数可为POJO对象.
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface BehaviorCollect {

	/**
	 * Description: 行为类型
	 */
	String behaviorType() default "registe";
}
