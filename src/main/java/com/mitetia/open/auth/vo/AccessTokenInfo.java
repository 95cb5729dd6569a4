/*
 * Holds the details that AccessTokenApi.validate returns for a token: the user, the calling and
 * serving app ids, a random key, sign and encrypt algorithm strings, an expiry value and a list of
 * APIs. Every setter returns this, so calls can be chained. No field is checked or defaulted, so
 * any of them may be null.
 */
package com.mitetia.open.auth.vo;

import java.util.List;

public class AccessTokenInfo {

    /**
     * A String here, while CodeInfo, LoginResult and UserSimpleInfo hold userId as Long, so moving
     * a value between them needs a conversion.
     */
    private String userId;
    private String consumerAppId;
    private String providerAppId;
    private String randomKey;
    private String signAlgorithm;
    private String encryptAlgorithm;
    private Integer expireTimes;
    private List<String> apiList;

    public String getRandomKey() {
        return randomKey;
    }

    public AccessTokenInfo setRandomKey(String randomKey) {
        this.randomKey = randomKey;
        return this;
    }

    public String getSignAlgorithm() {
        return signAlgorithm;
    }

    public AccessTokenInfo setSignAlgorithm(String signAlgorithm) {
        this.signAlgorithm = signAlgorithm;
        return this;
    }

    public String getEncryptAlgorithm() {
        return encryptAlgorithm;
    }

    public AccessTokenInfo setEncryptAlgorithm(String encryptAlgorithm) {
        this.encryptAlgorithm = encryptAlgorithm;
        return this;
    }

    public Integer getExpireTimes() {
        return expireTimes;
    }

    public AccessTokenInfo setExpireTimes(Integer expireTimes) {
        this.expireTimes = expireTimes;
        return this;
    }

    public List<String> getApiList() {
        return apiList;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getApiList.
     */
    public AccessTokenInfo setApiList(List<String> apiList) {
        this.apiList = apiList;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public AccessTokenInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getConsumerAppId() {
        return consumerAppId;
    }

    public AccessTokenInfo setConsumerAppId(String consumerAppId) {
        this.consumerAppId = consumerAppId;
        return this;
    }

    public String getProviderAppId() {
        return providerAppId;
    }

    public AccessTokenInfo setProviderAppId(String providerAppId) {
        this.providerAppId = providerAppId;
        return this;
    }
}
