/*
 * Request for SmsCodeApi.validate and PhoneCodeApi.getBySmsCode: the base SMS fields plus an
 * smsCode, which must be non-blank when the object is validated.
 */
package com.mitetia.open.auth.vo;

import org.hibernate.validator.constraints.NotBlank;

public class ValidateSmsCodeRequestVO extends SmsCodeRequestVO {

    @NotBlank(message = "smsCode不能为空")
    private String smsCode;

    @Override
    public String toString() {
        return "SendSmsCodeRequestVO{" +
                "mobilePhone='" + getMobilePhone() + '\'' +
                ", module='" + getModule() + '\'' +
                ", channel='" + getChannel() + '\'' +
                ", templateId='" + getTemplateId() + '\'' +
                ", smsCode=" + smsCode +
                '}';
    }

    public String getSmsCode() {
        return smsCode;
    }

    /**
     * Call this before any inherited setter in a chain, since those return SmsCodeRequestVO.
     */
    public ValidateSmsCodeRequestVO setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }
}
