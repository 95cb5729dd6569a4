/*
 * Input for UserApi.login; setters return this, so calls can be chained.
 */
package com.mitetia.open.auth.vo;

import org.hibernate.validator.constraints.NotBlank;

public class LoginParam {

    /**
     * loginName and channel are the only checked fields: NotBlank rejects null, empty and
     * whitespace-only values during validation.
     */
    @NotBlank(message = "loginName不能为空")
    private String loginName;

    /**
     * password and smsCode carry no constraint, so this class accepts either one, both or neither.
     */
    private String password;

    private String smsCode;

    @NotBlank(message = "channel不能为空")
    private String channel;

    public String getLoginName() {
        return loginName;
    }

    public LoginParam setLoginName(String loginName) {
        this.loginName = loginName;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginParam setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public LoginParam setSmsCode(String smsCode) {
        this.smsCode = smsCode;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public LoginParam setChannel(String channel) {
        this.channel = channel;
        return this;
    }

}
