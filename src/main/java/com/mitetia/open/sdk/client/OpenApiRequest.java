package com.mitetia.open.sdk.client;

import com.mitetia.open.sdk.constant.OpenApiConstants;

import java.util.Collections;
import java.util.Map;

/**
 * <p>
 *     开放平台URL调用请求。
 * </p>
 */
public class OpenApiRequest {

    /** 主机，含协议、域名和端口 */
    private String host;

    /** 请求路径 */
    private String path;

    /** querystring，不含sign */
    private Map<String, ?> queryMap;

    /** 访问令牌 */
    private String accessToken;

    /** 请求体 */
    private Object requestObject;

    /** 签名密钥KEY */
    private String signKey;

    /** 加密密钥KEY */
    private String encryptionKey;

    /**
     * 指明按JSON或XML方式传递参数<br><br>
     */
    private OpenApiConstants.RequestContextType contextType = OpenApiConstants.DEFAULT_CONTEXT_TYPE;

    /**
     * 构造OpenApiRequest实例<br><br>
     * @param path 请求路径
     */
    public OpenApiRequest(String path) {
        // Only the path is required. Host, query map, token and keys stay null until set, and the
        // setters return this for chaining.
        this.path = path;
    }

    /**
     * 获得 请求路径<br><br>
     * @return 请求路径
     */
    public String getPath() {
        return path;
    }

    /**
     * 获得 访问令牌<br><br>
     * @return 访问令牌
     */
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * 获得 请求对象体，未设置时为"{}"<br><br>
     * @return 请求对象体
     */
    public Object getRequestObject() {
        // A missing body is sent as "{}", whatever the contextType.
        return requestObject == null ? "{}" : requestObject;
    }

    /**
     * 设置 签名密钥KEY<br><br>
     * @param signKey 签名密钥KEY
     * @return 返回自身对象
     */
    public OpenApiRequest setSignKey(String signKey) {
        // OpenApiClient passes the app sign key for public calls and the token's randomKey for
        // token calls.
        this.signKey = signKey;
        return this;
    }

    /**
     * 获得 签名密钥KEY <br><br>
     * @return 签名密钥KEY
     */
    public String getSignKey() {
        return signKey;
    }

    /**
     * 获得 加密密钥KEY <br><br>
     * @return 加密密钥KEY
     */
    public String getEncryptionKey() {
        return encryptionKey;
    }

    /**
     * 设置 加密密钥KEY <br><br>
     * @param encryptionKey 加密密钥KEY
     * @return 返回 自身对象
     */
    public OpenApiRequest setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
        return this;
    }

    /**
     * 设置 访问令牌<br><br>
     * @param accessToken 访问令牌
     * @return 返回自身对象
     */
    public OpenApiRequest setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    /**
     * 设置 请求对象体<br><br>
     * @return 返回自身对象
     */
    public OpenApiRequest setRequestObject(Object requestObject) {
        this.requestObject = requestObject;
        return this;
    }

    /**
     * 获得 主机<br><br>
     * @return 主机
     */
    public String getHost() {
        return host;
    }

    /**
     * 设置 主机<br><br>
     * @return 返回自身对象
     */
    public OpenApiRequest setHost(String host) {
        this.host = host;
        return this;
    }

    /**
     * 获得 querystring<br><br>
     * @return querystring
     */
    public Map<String, ?> getQueryMap() {
        // This never returns null; an unset query map reads as an empty immutable map.
        return queryMap != null ? queryMap : Collections.emptyMap();
    }

    /**
     * 设置 querystring<br><br>
     * @return 返回自身对象
     */
    public OpenApiRequest setQueryMap(Map<String, ?> queryMap) {
        this.queryMap = queryMap;
        return this;
    }

    /**
     * 设置 请求类型<br><br>
     * @return 返回自身对象
     */
    public OpenApiRequest setContextType(final OpenApiConstants.RequestContextType contextType) {
        // contextType starts as DEFAULT_CONTEXT_TYPE, and this setter stores the value as given.
        this.contextType = contextType;
        return this;
    }

    /**
     * 获取请求类型<br><br>
     * @return 请求类型
     */
    public OpenApiConstants.RequestContextType getContextType() {
        return contextType;
    }
}
