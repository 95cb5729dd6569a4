/*
 * Sends signed POST requests to the platform and plain GET downloads, returning the response body
 * as UTF-8 text. post builds the body, merges appId and an optional access token into the query
 * parameters, appends the OpenApiHelper query string, then writes and reads over
 * HttpURLConnection. download and post share open for timeouts and read for draining and
 * disconnecting. Every IOException is rethrown as OpenApiClientException carrying the URL.
 */
package com.mitetia.open.sdk.client;

import com.google.common.io.ByteStreams;
import com.mitetia.open.sdk.constant.OpenApiConstants;
import com.mitetia.open.sdk.exception.OpenApiClientException;
import com.mitetia.open.sdk.json.JsonKit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *     开放平台的HTTP客户端：签名并发送请求，返回报文文本。
 * </p>
 */
public class OpenHttpClient {

    /** 连接和读取的超时毫秒数 */
    private static final int TIMEOUT = 60 * 1000;

    private final String appId;

    private final String signKey;

    private final OpenApiConstants.SignAlgorithm signAlgorithm;

    public OpenHttpClient(String appId, String signKey, OpenApiConstants.SignAlgorithm signAlgorithm) {
        this.appId = appId;
        this.signKey = signKey;
        this.signAlgorithm = signAlgorithm;
    }

    /**
     * 获得 应用的签名密钥<br><br>
     */
    public String getSignKey() {
        return signKey;
    }

    /**
     * 以POST方式发送请求，querystring中带appId、accessToken和签名sign<br><br>
     * @param request 请求
     * @return 返回报文文本
     */
    public String post(OpenApiRequest request) {
        Object requestObject = request.getRequestObject();
        // A String is sent unchanged; any other object is JSON-encoded via JsonKit.
        String body = requestObject instanceof String ? (String) requestObject : JsonKit.toString(requestObject);
        // Copied so the request's own query map is not modified; the appId put here replaces any
        // appId already in it.
        Map<String, Object> params = new HashMap<>(request.getQueryMap());
        params.put("appId", appId);
        if (request.getAccessToken() != null) {
            params.put("accessToken", request.getAccessToken());
        }
        String url = request.getHost() + request.getPath() + "?"
                + OpenApiHelper.genQueryString(params, request.getSignKey(), signAlgorithm, body);
        // Only XML selects the XML content type; JSON and a null context type both fall back to
        // JSON.
        String contentType = request.getContextType() == OpenApiConstants.RequestContextType.XML
                ? "application/xml;charset=UTF-8" : "application/json;charset=UTF-8";
        try {
            HttpURLConnection conn = open(url, TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            // The stream is closed before read, so the whole body is sent before the response is
            // read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            return read(conn);
        } catch (IOException e) {
            throw new OpenApiClientException("请求" + url + "失败：" + e.getMessage(), e);
        }
    }

    /**
     * 以GET方式下载文件内容<br><br>
     * @param url 下载地址
     * @param timeoutMillis 超时毫秒数
     * @return 文件内容
     */
    public String download(String url, int timeoutMillis) {
        try {
            // No request method is set, so HttpURLConnection's default GET is used.
            return read(open(url, timeoutMillis));
        } catch (IOException e) {
            throw new OpenApiClientException("下载" + url + "失败：" + e.getMessage(), e);
        }
    }

    private HttpURLConnection open(String url, int timeoutMillis) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeoutMillis);
        conn.setReadTimeout(timeoutMillis);
        return conn;
    }

    private String read(HttpURLConnection conn) throws IOException {
        // getInputStream throws IOException for HTTP error statuses, so those surface as
        // OpenApiClientException in the callers; finally disconnects the connection either way.
        try (InputStream in = conn.getInputStream()) {
            return new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
