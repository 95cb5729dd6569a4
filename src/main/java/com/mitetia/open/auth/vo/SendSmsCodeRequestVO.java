/*
 * Request for SmsCodeApi.send: the base SMS fields plus template parameters, which toString prints
 * along with the inherited fields it reads through getters.
 */
package com.mitetia.open.auth.vo;

import java.util.Map;

public class SendSmsCodeRequestVO extends SmsCodeRequestVO {

    private Map<String, String> templateParams;

    @Override
    public String toString() {
        return "SendSmsCodeRequestVO{" +
                "mobilePhone='" + getMobilePhone() + '\'' +
                ", module='" + getModule() + '\'' +
                ", channel='" + getChannel() + '\'' +
                ", templateId='" + getTemplateId() + '\'' +
                ", templateParams=" + templateParams +
                '}';
    }

    public Map<String, String> getTemplateParams() {
        return templateParams;
    }

    /**
     * The inherited setters return SmsCodeRequestVO, so in a chain call this one first:
     * setTemplateParams(m).setMobilePhone(p) compiles, but the reverse order does not without a
     * cast.
     */
    public SendSmsCodeRequestVO setTemplateParams(Map<String, String> templateParams) {
        this.templateParams = templateParams;
        return this;
    }
}
