/*
 * Models a platform response as head, body and extMap. isFailed reads only the head, and
 * getBody(Class) converts the stored body into a requested type, so a body held in one shape can
 * be read as another. Setters return this for chaining.
 */
package com.mitetia.open.sdk.client;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.mitetia.open.sdk.json.JsonKit;

import java.util.Map;

/**
 * <p>
 *     开放平台返回报文：head（错误码、错误信息、请求ID）、body和扩展字段extMap。
 * </p>
 */
public class OpenApiResponse<T> {

    /** 成功的错误码 */
    private static final String SUCCESS = "0";

    private Head head;

    private T body;

    private Map<String, Object> extMap;

    /**
     * 是否失败，errorCode为"0"时成功<br><br>
     */
    @JsonIgnore
    public boolean isFailed() {
        // A missing head counts as failed, and so does a null errorCode or any code other than
        // "0", since equals is called on the constant. @JsonIgnore keeps this computed flag out of
        // serialized JSON.
        return head == null || !SUCCESS.equals(head.getErrorCode());
    }

    public Head getHead() {
        return head;
    }

    public OpenApiResponse<T> setHead(Head head) {
        this.head = head;
        return this;
    }

    public T getBody() {
        return body;
    }

    /**
     * 按指定类型取得body<br><br>
     */
    public <E> E getBody(Class<E> klass) {
        // Each call serializes the body and parses it again into klass via JsonKit.
        return JsonKit.fromJson(JsonKit.toString(body), klass);
    }

    public OpenApiResponse<T> setBody(T body) {
        this.body = body;
        return this;
    }

    public Map<String, Object> getExtMap() {
        return extMap;
    }

    public OpenApiResponse<T> setExtMap(Map<String, Object> extMap) {
        this.extMap = extMap;
        return this;
    }

    /**
     * 返回报文头
     */
    public static class Head {

        private String errorCode;

        private String errorMsg;

        private String requestId;

        public String getErrorCode() {
            return errorCode;
        }

        public Head setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public Head setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public String getRequestId() {
            return requestId;
        }

        public Head setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }
    }
}
