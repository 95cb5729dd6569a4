/*
 * Sends signed requests to the open platform through an OpenHttpClient that each constructor takes
 * from its OpenApiFactory. Public calls are signed with the app's own sign key. App and user calls
 * first fetch an access token through AccessTokenHelper and are signed with that token's random
 * key. For app calls, the response's extMap may then drive a loop that polls an asynchronous
 * query, downloads a large result or unzips the body before the final JSON is returned.
 */
package com.mitetia.open.sdk.client;

import com.mitetia.open.sdk.api.AccessTokenHelper;
import com.mitetia.open.sdk.api.ExtMapConfig;
import com.mitetia.open.sdk.auth.AuthHost;
import com.mitetia.open.sdk.auth.vo.AccessToken;
import com.mitetia.open.sdk.constant.OpenApiConstants;
import com.mitetia.open.sdk.exception.OpenApiResponseException;
import com.mitetia.open.sdk.json.JsonKit;
import com.mitetia.open.sdk.kit.DesKit;
import com.mitetia.open.sdk.kit.ZipUtil;
import com.google.common.base.Strings;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 *     开放平台客户端，使用步骤：<br>
 *     1. 开放平台客户端使用APPID和签名密钥构造客户端（OpenApiClient）。<br>
 *     2. 开发者将要调用的接口、入参参数组装输出Json，通过{@link #requestPublic(String, Object)} 或{@link #requestPublic(String, String)} 接口调用一个公共接口。<br>
 *     3. 获得返回的Json。<br>
 * </p>
 */
public class OpenApiClient {

    private static final Logger logger = LoggerFactory.getLogger(OpenApiClient.class);

    /**
     * Milliseconds: 30 * 60 * 1000 = 1,800,000 ms. It bounds the total polling time in requestApp
     * and is also passed as the timeout of each file download.
     */
    int asynchQueryTimeout = 30 * 60 * 1000;    //异步查询超时时间1800秒
    /**
     * Each constructor derives this client from openApiFactory, so the two fields share one
     * configuration; the factory is also handed to AccessTokenHelper to obtain tokens.
     */
    private OpenHttpClient openHttpClient;
    private OpenApiFactory openApiFactory;
    /** 是否启用扩展字段处理 */
    private boolean enabledExtHandling = true;

    /**
     * 构造OpenApiClient实例<br><br>
     * @param appId 分配的APPID
     * @param signKey 分配的签名密钥
     */
    public OpenApiClient(String appId, String signKey) {
        openApiFactory = new OpenApiFactory(appId, signKey);
        openHttpClient = openApiFactory.getOpenHttpClient();
    }

    /**
     * 构造OpenApiClient实例<br><br>
     * @param appId 分配的APPID
     * @param signKey 分配的签名密钥
     * @param encryptKey 分配的加密KEY
     */
    public OpenApiClient(String appId, String signKey, String encryptKey) {
        openApiFactory = new OpenApiFactory(appId, signKey, OpenApiConstants.DEFAULT_SIGN_ALGORITHM, encryptKey, OpenApiConstants.DEFAULT_ENCRYPT_ALGORITHM);
        openHttpClient = openApiFactory.getOpenHttpClient();
    }

    /**
     * 构造OpenApiClient实例<br><br>
     * @param appId 分配的APPID
     * @param signKey 分配的签名密钥
     * @param signAlgorithm 签名算法
     * @param encryptKey 分配的加密密钥
     * @param encryptAlgorithm 加密算法
     */
    public OpenApiClient(String appId, String signKey, OpenApiConstants.SignAlgorithm signAlgorithm, String encryptKey, OpenApiConstants.EncryptAlgorithm encryptAlgorithm) {
        openApiFactory = new OpenApiFactory(appId, signKey, signAlgorithm, encryptKey, encryptAlgorithm);
        openHttpClient = openApiFactory.getOpenHttpClient();
    }

    /**
     * 构造OpenApiClient实例<br><br>
     */
    protected OpenApiClient(final OpenApiFactory openApiFactory) {
        this.openApiFactory = openApiFactory;
        openHttpClient = this.openApiFactory.getOpenHttpClient();
    }

    /**
     * 请求开放平台公共接口<br><br>
     * @param url 接口的URL地址
     * @param requestObject 请求报文体对象
     * @return 接口返回Json文本
     */
    public String requestPublic(String url, Object requestObject) {
        String requestBody = JsonKit.toString(requestObject);
        return requestPublic(url, requestBody);
    }

    /**
     * 请求开放平台公共接口<br><br>
     * @param url 接口的URL地址
     * @param requestBody 请求Json报文体
     * @return 接口返回Json文本
     */
    public String requestPublic(String url, String requestBody) {
        // No access token is set, so public calls are signed only with the client's own sign key.
        OpenApiRequest openApiRequest = urlToApiRequest(url)
                .setRequestObject(requestBody)
                .setSignKey(openHttpClient.getSignKey());

        return openHttpClient.post(openApiRequest);
    }

    /**
     * 调用业务平台授权接口<br><br>
     * @param url 接口的URL地址
     * @param requestJson 请求Json报文体
     * @param providerAppId 服务提供方的APPID
     * @return 接口返回Json文本
     */
    public String requestApp(String url, String requestJson, String providerAppId) {
        return requestApp(url, requestJson, providerAppId, OpenApiConstants.RequestContextType.JSON);
    }

    /**
     * 调用业务平台授权接口<br><br>
     * @param url 接口的URL地址
     * @param requestObject 请求报文体对象
     * @param providerAppId 服务提供方的APPID
     * @return 接口返回Json文本
     */
    public String requestApp(String url, Object requestObject, String providerAppId) {
        String requestJson = JsonKit.toString(requestObject);
        return requestApp(url, requestJson, providerAppId, OpenApiConstants.RequestContextType.JSON);
    }

    /**
     * 调用业务平台授权接口<br><br>
     * @param url 接口的URL地址
     * @param requestJson 请求Json报文体
     * @param providerAppId 服务提供方的APPID
     * @param requestContextType 请求类型
     * @return 接口返回Json文本
     */
    public String requestApp(String url, String requestJson, String providerAppId, OpenApiConstants.RequestContextType requestContextType) {
        //如果未设置AuthHost，则初始化AuthHost
        if(Strings.isNullOrEmpty(AuthHost.getAuthHost())){
            // AuthHost is set only when it has no value yet, using this URL's scheme and
            // authority, and this happens before any token is fetched.
            OpenApiRequest openApiRequest = urlToApiRequest(url);
            AuthHost.setAuthHost(openApiRequest.getHost());
        }

        // One token is fetched per call and reused for every asynchronous poll below.
        final AccessToken accessToken = AccessTokenHelper.getAppAccessToken(this.openApiFactory, providerAppId);
        String responseJson = requestByAccessToken(url, requestJson, accessToken, requestContextType);
        // With extension handling off, the first response is returned raw even when it carries
        // asynchQuery, downloadUrl or contentEncoding.
        if(!enabledExtHandling) return responseJson;

        //异步查询开始时间
        final long startTime = System.currentTimeMillis();
        ExtMapConfig extMapConfig;
        // Each pass parses the latest response. A null config returns it, a downloadUrl returns
        // from inside the loop, and a missing asynchQuery breaks out to the unzip step; otherwise
        // the loop sleeps, checks the timeout and polls again.
        while(true) {
            extMapConfig = parseExtMapConfig(responseJson);
            if(extMapConfig == null) {
                return responseJson;
            }
            if(extMapConfig.getDownloadUrl() != null) {
                final String downloadUrlText;
                // A value starting with http is used as is; any other value is DES-decrypted with
                // the fixed key before use.
                if (extMapConfig.getDownloadUrl().startsWith("http")) {
                    downloadUrlText = extMapConfig.getDownloadUrl();
                } else {
                    downloadUrlText = DesKit.decrypt("DES_KEY_PLACEHOLDER", extMapConfig.getDownloadUrl());
                }
                logger.info("Downloading from file: {}", downloadUrlText);
                long startDownloadTime = System.currentTimeMillis();
                responseJson = openHttpClient.download(downloadUrlText, asynchQueryTimeout);
                startDownloadTime = System.currentTimeMillis() - startDownloadTime;
                final int fileSize = responseJson == null ? 0 : responseJson.length();
                logger.info("Download finished: {}, use time(ms): {}, file size: {}.", downloadUrlText , startDownloadTime, fileSize);
                // When compressed, the downloaded text is unzipped, set as the body of the earlier
                // response whose control keys were removed, and that envelope is re-serialized.
                // Without contentEncoding, the raw download is returned.
                if (extMapConfig.getContentEncoding() != null) {
                    try {
                        // 解压缩结果，并修改extMap和body
                        final String responseBody = ZipUtil.decompress(responseJson,true);
                        extMapConfig.getResponse().setBody(responseBody);
                        responseJson = JsonKit.toString(extMapConfig.getResponse());
                    } catch (Exception e) {
                        throw new OpenApiResponseException("100100000006", "解压缩报文出错：" + e.getMessage(), null);
                    }
                }
                //提取大文件数据后结束
                return responseJson;
            } else if (extMapConfig.getAsynchQuery() == null) {
                //无异步查询配置 无需后续处理 跳出该流程
                break;
            }

            // 等待异步结果
            try {
                logger.info("Waiting {} seconds for next asynchronous result: {}", extMapConfig.getAsynchQuery().getWaitTime(), JsonKit.toString(extMapConfig.getAsynchQuery()));
                // waitTime is in seconds and parseExtMapConfig has checked that it is positive, so
                // each pass sleeps at least one second.
                TimeUnit.SECONDS.sleep(extMapConfig.getAsynchQuery().getWaitTime());
            } catch (InterruptedException e) {
                throw new OpenApiResponseException("100100000001", "等待异步查询错误，线程被中断：" + e.getMessage(), null);
            }

            // 超时处理
            if (System.currentTimeMillis() - startTime > asynchQueryTimeout) {
                // This runs only after sleeping, so the total can overshoot by up to one waitTime.
                // Example: with 1,800,000 ms and a waitTime of 10 s, about 180 polls run before
                // this throws.
                throw new OpenApiResponseException("100100000002", "等待异步查询超时，总等待时长(秒)：" + (System.currentTimeMillis() - startTime)/1000, null);
            }

            // 调用异步结果
            url = extMapConfig.getAsynchQuery().getApiUrl();
            requestJson = extMapConfig.getAsynchQuery().getRequestBody();
            logger.info("Invoking for asynchronous result: {}", JsonKit.toString(extMapConfig.getAsynchQuery()));
            //在异步查询时，一律使用默认请求类型
            responseJson = this.requestByAccessToken(url, requestJson, accessToken, OpenApiConstants.DEFAULT_CONTEXT_TYPE);
        }

        // This is reached only through break, when the config has neither downloadUrl nor
        // asynchQuery. Unless contentEncoding is set and the body is a String, the response text
        // is returned unchanged, with its extMap keys still present.
        if (extMapConfig.getContentEncoding() != null && extMapConfig.getResponse().getBody() instanceof String) {
            try {
                // 解压缩结果，并修改extMap和body
                logger.info("Unzipping data: {}", extMapConfig.getResponse().getBody().toString());
                final String responseBody = ZipUtil.decompress((String) extMapConfig.getResponse().getBody(),true);
                extMapConfig.getResponse().setBody(responseBody);
                responseJson = JsonKit.toString(extMapConfig.getResponse());
                logger.info("Unzipped data: {}", responseBody);
            } catch (Exception e) {
                throw new OpenApiResponseException("100100000003", "解压缩报文出错：" + e.getMessage(), null);
            }
        }
        return responseJson;
    }

    /**
     * 调用XML方式的业务平台授权接口（参数为XML方式）<br><br>
     * @param url 接口的URL地址
     * @param requestXml 请求XML报文体
     * @param providerAppId 服务提供方的APPID
     * @return 接口返回Json文本
     */
    public String requestXmlApp(String url, String requestXml, String providerAppId) {
        // The flow is the same as requestApp, but the first request is sent as XML.
        return requestApp(url, requestXml, providerAppId, OpenApiConstants.RequestContextType.XML);
    }

    /**
     * 按AccessToken请求业务接口<br><br>
     * @return 接口返回Json文本
     */
    protected String requestByAccessToken(String url, String requestBody, AccessToken accessToken, OpenApiConstants.RequestContextType requestContextType){
        OpenApiRequest openApiRequest = urlToApiRequest(url)
                .setAccessToken(accessToken.getAccessToken())
                .setRequestObject(requestBody)
                .setContextType(requestContextType)
                .setSignKey(accessToken.getRandomKey());

        // A provider app URL on the token replaces the parsed host, while the path and query still
        // come from url.
        if(accessToken.getProviderAppURL() != null) openApiRequest.setHost(accessToken.getProviderAppURL());

        return openHttpClient.post(openApiRequest);
    }

    /**
     * 解析扩展字段<br><br>
     */
    private ExtMapConfig parseExtMapConfig(String responseJson) {
        // A null result makes requestApp return the response unchanged.
        if(responseJson == null) return null;
        //减少json解析异常次数
        if(!responseJson.contains("asynchQuery") && ! responseJson.contains("contentEncoding") && !responseJson.contains("downloadUrl")) return null;

        // The contains checks above skip parsing unless one of the three key names appears
        // somewhere in the text. A match anywhere, even inside the body, still leads to this full
        // parse.
        final OpenApiResponse response = JsonKit.fromJson(responseJson, OpenApiResponse.class);
        if (
                response == null || response.getExtMap() == null
        ) {
            return null;
        }
        logger.debug("ExtMap: {}", JsonKit.toString(response.getExtMap()));
        // The extMap is round-tripped through JSON to bind it to ExtMapConfig, so the removals
        // below do not touch extMapConfig.
        final ExtMapConfig extMapConfig = JsonKit.fromJson(JsonKit.toString(response.getExtMap()), ExtMapConfig.class);
        //校验异步查询
        if(
            extMapConfig.getAsynchQuery() != null
        ) {
            // The polling loop needs all three values, so a config missing any of them fails
            // early.
            if (
                extMapConfig.getAsynchQuery().getWaitTime() <= 0
                || Strings.isNullOrEmpty(extMapConfig.getAsynchQuery().getApiUrl())
                || Strings.isNullOrEmpty(extMapConfig.getAsynchQuery().getRequestBody())
            ) {
                throw new OpenApiResponseException("100100000004", "异步查询配置错误：" + response.getExtMap().get("asynchQuery"), null);
            }
        }

        // Only zip, compared case-insensitively, is accepted.
        if (extMapConfig.getContentEncoding() != null && !"zip".equalsIgnoreCase(extMapConfig.getContentEncoding())) {
            throw new OpenApiResponseException("100100000005", "不支持的压缩算法：" + extMapConfig.getContentEncoding(), null);
        }

        // With these keys removed, a response re-serialized after unzipping carries none of them.
        response.getExtMap().remove("asynchQuery");
        response.getExtMap().remove("contentEncoding");
        response.getExtMap().remove("downloadUrl");
        extMapConfig.setResponse(response);
        return extMapConfig;
    }

    /**
     * 调用用户授权接口<br><br>
     * @param url 接口的URL地址
     * @param requestObject 请求报文体对象
     * @param providerAppId 服务提供方的APPID
     * @param userToken 用户令牌
     * @return 接口返回Json文本
     */
    public String requestUser(String url, Object requestObject, String providerAppId, String userToken) {
        String requestJson = JsonKit.toString(requestObject);
        return requestUser(url, requestJson, providerAppId, userToken);
    }

    /**
     * 调用用户授权接口<br><br>
     * @param url 接口的URL地址
     * @param requestJson 请求Json报文体
     * @param providerAppId 服务提供方的APPID
     * @param userToken 用户令牌
     * @return 接口返回Json文本
     */
    public String requestUser(String url, String requestJson, String providerAppId, String userToken) {
        //如果未设置AuthHost，则初始化AuthHost
        if(Strings.isNullOrEmpty(AuthHost.getAuthHost())){
            OpenApiRequest openApiRequest = urlToApiRequest(url);
            AuthHost.setAuthHost(openApiRequest.getHost());
        }

        // User calls make a single request, always with the default request type: no extMap
        // handling, polling or unzipping.
        final AccessToken accessToken = AccessTokenHelper.getUserAccessToken(this.openApiFactory, providerAppId, userToken);
        return requestByAccessToken(url, requestJson, accessToken, OpenApiConstants.DEFAULT_CONTEXT_TYPE);
    }

    /**
     * 转换url到OpenApiRequest<br><br>
     */
    private OpenApiRequest urlToApiRequest(String url) {
        final URI uri = OpenApiHelper.getUri(url);
        // 获取请求路径，不含querystring
        final String path = uri.getPath();
        String host = uri.getScheme() + "://" + uri.getAuthority();     //authority为域名+端口号
        // 获取querystring
        final String queryString = uri.getRawQuery();
        // The raw query is used so that each key and value is decoded exactly once.
        Map<String, String> queryMap = OpenApiHelper.queryStringToMap(queryString);

        return new OpenApiRequest(path)
                .setHost(host)
                .setQueryMap(queryMap);
    }

    public boolean isEnabledExtHandling() {
        return enabledExtHandling;
    }

    public void setEnabledExtHandling(boolean enabledExtHandling) {
        this.enabledExtHandling = enabledExtHandling;
    }

    public int getAsynchQueryTimeout() {
        return asynchQueryTimeout;
    }

    /**
     * There is no range check; a value of zero or less makes requestApp throw after its first
     * wait.
     */
    public void setAsynchQueryTimeout(int asynchQueryTimeout) {
        this.asynchQueryTimeout = asynchQueryTimeout;
    }

}
