/*
 * Bean Validation check on an SMS code request that passes when the module is not blank or a
 * template id is given; a null request fails.
 */
package com.mitetia.open.auth.vo.validator;

import com.mitetia.open.auth.vo.SmsCodeRequestVO;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class SmsCodeValidator implements ConstraintValidator<SmsCode, SmsCodeRequestVO> {
	@Override
	public void initialize(SmsCode smsCode) {
	}

	@Override
	public boolean isValid(SmsCodeRequestVO requestVO, ConstraintValidatorContext constraintValidatorContext) {
		// Both-null fails here, so when the final expression reaches a null module the template id
		// is non-null.
		if(requestVO == null) {
			return false;
		}
		String module = requestVO.getModule();
		Long templateId = requestVO.getTemplateId();

		if(module == null && templateId == null) {
			return false;
		}

		// 模块为空白字符串时必须提供模板编号
		return module == null || !"".equals(module.trim()) || templateId != null;
	}
}
