/*
 * Mutable holder for the outcome of an access-token check. It carries the consumer and provider
 * app ids, a random key, the sign and encrypt algorithm names, an API list, an expiry value and a
 * user id; nothing is checked, and any field may be null.
 */
package com.mitetia.open.sdk.auth.vo;

import java.util.List;

public class AccessTokenValidateResult {
    private String consumerAppId;
    private String providerAppId;
    private String randomKey;
    private String signAlgorithm;
    private String encryptAlgorithm;
    /**
     * The list reference is stored and returned exactly as passed, so the caller and this object
     * share one list.
     */
    private List<String> apiList;
    /**
     * Boxed so an unset value stays null rather than zero; the code fixes no unit for it.
     */
    private Integer expireTimes;
    private String userId;

    public String getConsumerAppId() {
        return consumerAppId;
    }

    public void setConsumerAppId(String consumerAppId) {
        this.consumerAppId = consumerAppId;
    }

    public String getProviderAppId() {
        return providerAppId;
    }

    public void setProviderAppId(String providerAppId) {
        this.providerAppId = providerAppId;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public String getSignAlgorithm() {
        return signAlgorithm;
    }

    public void setSignAlgorithm(String signAlgorithm) {
        this.signAlgorithm = signAlgorithm;
    }

    public String getEncryptAlgorithm() {
        return encryptAlgorithm;
    }

    public void setEncryptAlgorithm(String encryptAlgorithm) {
        this.encryptAlgorithm = encryptAlgorithm;
    }

    public List<String> getApiList() {
        return apiList;
    }

    public void setApiList(List<String> apiList) {
        this.apiList = apiList;
    }

    public Integer getExpireTimes() {
        return expireTimes;
    }

    public void setExpireTimes(Integer expireTimes) {
        this.expireTimes = expireTimes;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
