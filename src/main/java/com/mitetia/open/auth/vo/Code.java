/*
 * Wraps the single code string that CodeApi.getByUserToken returns.
 */
package com.mitetia.open.auth.vo;

/**
 * 用户登录凭证
 */
public class Code {

    private String code;

    public String getCode() {
        return code;
    }

    public Code setCode(String code) {
        this.code = code;
        return this;
    }

}
