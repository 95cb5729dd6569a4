package com.mitetia.open.auth.vo;

/**
 * 微信登录结果，与登录结果相同
 */
public class LoginWechatResponse extends LoginResult {
}
