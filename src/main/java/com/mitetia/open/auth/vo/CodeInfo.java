/*
 * Describes a code as CodeApi.validate returns it: the url and ext, the calling and serving app
 * ids, the user token, the user id and guid, a random key and the code's expiry value. No field is
 * checked or defaulted.
 */
package com.mitetia.open.auth.vo;

public class CodeInfo {

    private String url;

    private String ext;

    //调用方appId
    private String consumerAppId;

    //服务方appId
    private String providerAppId;

    private String userToken;

    /**
     * Long here, unlike the String userId in AccessTokenInfo.
     */
    private Long userId;

    private String guid;

    private String randomKey;

    //code过期时间
    private Integer expireTimes;

    public String getUrl() {
        return url;
    }

    public CodeInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getExt() {
        return ext;
    }

    public CodeInfo setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public String getConsumerAppId() {
        return consumerAppId;
    }

    public CodeInfo setConsumerAppId(String consumerAppId) {
        this.consumerAppId = consumerAppId;
        return this;
    }

    public String getProviderAppId() {
        return providerAppId;
    }

    public CodeInfo setProviderAppId(String providerAppId) {
        this.providerAppId = providerAppId;
        return this;
    }

    public String getRandomKey() {
        return randomKey;
    }

    public CodeInfo setRandomKey(String randomKey) {
        this.randomKey = randomKey;
        return this;
    }

    public Integer getExpireTimes() {
        return expireTimes;
    }

    public CodeInfo setExpireTimes(Integer expireTimes) {
        this.expireTimes = expireTimes;
        return this;
    }

    public String getUserToken() {
        return userToken;
    }

    public CodeInfo setUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Unlike the other setters, setUserId and setGuid return void, so each has to end a chain: new
     * CodeInfo().setUrl(u).setGuid(g) compiles, but nothing can follow setGuid.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
