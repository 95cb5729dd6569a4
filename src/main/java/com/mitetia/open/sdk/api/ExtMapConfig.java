/*
 * Models what the extended extMap of a response can carry: an asynchronous follow-up query, a
 * compression algorithm, a download URL for large results, and the response left after these
 * entries are taken out. All setters return this, so a config is built by chaining. This class
 * only stores values and does no parsing or checking itself.
 */
package com.mitetia.open.sdk.api;

import com.mitetia.open.sdk.client.OpenApiResponse;

/**
 * 返回报文扩展字段extMap的配置
 */
public class ExtMapConfig {

    /** 异步查询配置 */
    private AsynchQuery asynchQuery;

    /** 报文压缩算法 */
    private String contentEncoding;

    /** 大文件结果的下载地址 */
    private String downloadUrl;

    /** 去掉扩展配置后的返回报文 */
    private OpenApiResponse response;

    public AsynchQuery getAsynchQuery() {
        return asynchQuery;
    }

    public ExtMapConfig setAsynchQuery(AsynchQuery asynchQuery) {
        this.asynchQuery = asynchQuery;
        return this;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public ExtMapConfig setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public ExtMapConfig setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public OpenApiResponse getResponse() {
        return response;
    }

    public ExtMapConfig setResponse(OpenApiResponse response) {
        this.response = response;
        return this;
    }

    /**
     * 异步查询：等待waitTime秒后，以requestBody调用apiUrl
     */
    public static class AsynchQuery {

        /** 等待秒数 */
        private int waitTime;

        /** 查询结果的接口URL */
        private String apiUrl;

        /** 查询结果的请求报文 */
        private String requestBody;

        public int getWaitTime() {
            return waitTime;
        }

        /**
         * Stored as given with no range check, so zero or a negative number is kept unchanged; the
         * unit is seconds per the field comment.
         */
        public AsynchQuery setWaitTime(int waitTime) {
            this.waitTime = waitTime;
            return this;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public AsynchQuery setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
            return this;
        }

        public String getRequestBody() {
            return requestBody;
        }

        /**
         * Kept as text; a String body is posted unchanged by OpenHttpClient.post, which only
         * JSON-encodes non-String objects.
         */
        public AsynchQuery setRequestBody(String requestBody) {
            this.requestBody = requestBody;
            return this;
        }
    }
}
