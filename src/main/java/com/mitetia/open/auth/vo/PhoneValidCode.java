/*
 * Result of PhoneCodeApi.getBySmsCode: a phone code and its expiry value.
 */
package com.mitetia.open.auth.vo;

public class PhoneValidCode {

    private String phoneCode;
    /**
     * A primitive int, so it reads 0 rather than null when it was never set.
     */
    private int codeExpireTime;

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public int getCodeExpireTime() {
        return codeExpireTime;
    }

    public void setCodeExpireTime(int codeExpireTime) {
        this.codeExpireTime = codeExpireTime;
    }
}
