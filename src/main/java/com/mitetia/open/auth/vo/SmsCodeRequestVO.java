/*
 * Common fields of an SMS code request, extended by the send and validate request types: phone
 * number, module, channel, template id and sign name. Setters return this, typed as
 * SmsCodeRequestVO.
 */
package com.mitetia.open.auth.vo;

import com.mitetia.open.auth.vo.validator.SmsCode;
import com.mitetia.open.auth.vo.validator.StringEnum;

import javax.validation.constraints.Pattern;

import org.hibernate.validator.constraints.NotBlank;

@SmsCode
public class SmsCodeRequestVO {

    /**
     * Pattern must match the whole value, so the number has to be exactly 11 digits starting with
     * 1: 13800000000 passes, while 1380000000 (10 digits) and 23800000000 fail. A null passes
     * Pattern, but NotBlank rejects it.
     */
    @NotBlank(message = "mobilePhone不能为空")
    @Pattern(regexp = "1\\d{10}", message = "非法手机号码")
    private String mobilePhone;

    @StringEnum(enums = {"", "0", "1", "2", "3"}, message = "module超出范围值")
    private String module;

    @NotBlank(message = "channel不能为空")
    private String channel;

    /**
     * templateId and signName carry no constraint and may be null.
     */
    private Long templateId;

    private String signName;

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getModule() {
        return module;
    }

    public String getChannel() {
        return channel;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public String getSignName() {
        return signName;
    }

    public SmsCodeRequestVO setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
        return this;
    }

    public SmsCodeRequestVO setModule(String module) {
        this.module = module;
        return this;
    }

    public SmsCodeRequestVO setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public SmsCodeRequestVO setTemplateId(Long templateId) {
        this.templateId = templateId;
        return this;
    }

    public SmsCodeRequestVO setSignName(String signName) {
        this.signName = signName;
        return this;
    }
}
