/*
 * Holds an access token issued by the Auth service, together with its signing random key, the
 * provider's address and its lifetime; setters return this for chaining.
 */
package com.mitetia.open.sdk.auth.vo;

import java.util.Date;

/**
 * 访问令牌，由Auth服务发放
 */
public class AccessToken {

    /** 访问令牌 */
    private String accessToken;

    /** 签名用的随机密钥 */
    private String randomKey;

    /** 服务提供方的地址 */
    private String providerAppURL;

    /** 有效秒数 */
    private Integer expireTimes;

    /** 过期时间，由有效秒数计算 */
    private Date expireDate;

    public String getAccessToken() {
        return accessToken;
    }

    public AccessToken setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public AccessToken setRandomKey(String randomKey) {
        this.randomKey = randomKey;
        return this;
    }

    public String getProviderAppURL() {
        return providerAppURL;
    }

    public AccessToken setProviderAppURL(String providerAppURL) {
        this.providerAppURL = providerAppURL;
        return this;
    }

    /**
     * Integer rather than int, so an absent lifetime reads as null, and unboxing it would throw
     * NullPointerException.
     */
    public Integer getExpireTimes() {
        return expireTimes;
    }

    public AccessToken setExpireTimes(Integer expireTimes) {
        this.expireTimes = expireTimes;
        return this;
    }

    /**
     * These accessors carry no get/set prefix. The date is only stored here and is not derived
     * from expireTimes in this class.
     */
    public Date expireDate() {
        return expireDate;
    }

    public AccessToken expireDate(Date expireDate) {
        this.expireDate = expireDate;
        return this;
    }
}
