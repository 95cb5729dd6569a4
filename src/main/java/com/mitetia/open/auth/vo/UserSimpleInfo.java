/*
 * Result of UserTokenApi.validate: the user's numeric id and guid, with setters that return this
 * for chaining.
 */
package com.mitetia.open.auth.vo;

public class UserSimpleInfo {

    private Long userId;
    private String guid;

    public Long getUserId() {
        return userId;
    }

    public UserSimpleInfo setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

    public String getGuid() {
        return guid;
    }

    public UserSimpleInfo setGuid(String guid) {
        this.guid = guid;
        return this;
    }
}
