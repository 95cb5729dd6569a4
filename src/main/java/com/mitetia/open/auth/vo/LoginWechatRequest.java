/*
 * Carries the authorization code and channel for a WeChat login, with setters that return this so
 * a request can be built in one chained expression.
 */
package com.mitetia.open.auth.vo;

/**
 * 微信登录请求
 */
public class LoginWechatRequest {

    //微信授权码
    private String code;

    private String channel;

    public String getCode() {
        return code;
    }

    public LoginWechatRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public LoginWechatRequest setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
