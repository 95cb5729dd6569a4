/*
 * Builds dynamic-proxy implementations of SDK interfaces for one application. Both constructors
 * create a single OpenHttpClient from appId, signKey and the sign algorithm, exposed through
 * getOpenHttpClient. create looks up the service annotation and passes this factory and the
 * service info to OpenApiInvocationHandler, which receives every method call made on the proxy.
 */
package com.mitetia.open.sdk.client;

import com.mitetia.open.sdk.api.OpenApiInvocationHandler;
import com.mitetia.open.sdk.api.OpenApiService;
import com.mitetia.open.sdk.api.ServiceInfo;
import com.mitetia.open.sdk.constant.OpenApiConstants;
import com.mitetia.open.sdk.exception.OpenApiCreationException;

import java.lang.reflect.Proxy;

/**
 * <p>
 *     OpenApi的SDK工厂：按应用的APPID和签名密钥创建SDK接口的代理。
 * </p>
 */
public class OpenApiFactory {

    private final String appId;

    private final String signKey;

    /** 加密密钥和算法，按给定的值保存 */
    private final String encryptKey;

    private final OpenApiConstants.EncryptAlgorithm encryptAlgorithm;

    private final OpenHttpClient openHttpClient;

    /**
     * @param appId 分配的APPID
     * @param signKey 分配的签名密钥
     */
    public OpenApiFactory(String appId, String signKey) {
        // Defaults: the standard sign algorithm (MD5), no encryption key, and the default
        // encryption algorithm (DES).
        this(appId, signKey, OpenApiConstants.DEFAULT_SIGN_ALGORITHM, null, OpenApiConstants.DEFAULT_ENCRYPT_ALGORITHM);
    }

    /**
     * @param appId 分配的APPID
     * @param signKey 分配的签名密钥
     * @param signAlgorithm 签名算法
     * @param encryptKey 分配的加密密钥
     * @param encryptAlgorithm 加密算法
     */
    public OpenApiFactory(String appId, String signKey, OpenApiConstants.SignAlgorithm signAlgorithm,
                          String encryptKey, OpenApiConstants.EncryptAlgorithm encryptAlgorithm) {
        this.appId = appId;
        this.signKey = signKey;
        this.encryptKey = encryptKey;
        this.encryptAlgorithm = encryptAlgorithm;
        this.openHttpClient = new OpenHttpClient(appId, signKey, signAlgorithm);
    }

    /**
     * 创建SDK接口的代理，服务信息取自接口或其父接口上的{@link OpenApiService}<br><br>
     * @param klass SDK接口
     * @return 代理对象
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> klass) {
        // A klass with no annotation on itself or on any ancestor interface fails here, rather
        // than at its first call.
        OpenApiService service = findService(klass);
        if (service == null) {
            throw new OpenApiCreationException(klass.getName() + "及其父接口没有@OpenApiService注解");
        }
        ServiceInfo serviceInfo = new ServiceInfo(service.appId(), service.name());
        // Proxy.newProxyInstance only accepts interfaces, so passing a class throws
        // IllegalArgumentException; the proxy uses klass's own class loader.
        return (T) Proxy.newProxyInstance(klass.getClassLoader(), new Class<?>[]{klass},
                new OpenApiInvocationHandler(this, serviceInfo));
    }

    // @Inherited对接口无效，需逐级查找父接口
    private OpenApiService findService(Class<?> klass) {
        // The search is depth-first in declaration order. For interface A extends B, C, where only
        // B's parent D and C are annotated, D is found before C is ever checked.
        OpenApiService service = klass.getAnnotation(OpenApiService.class);
        for (int i = 0; service == null && i < klass.getInterfaces().length; i++) {
            service = findService(klass.getInterfaces()[i]);
        }
        return service;
    }

    public String getAppId() {
        return appId;
    }

    public String getSignKey() {
        return signKey;
    }

    public OpenHttpClient getOpenHttpClient() {
        return openHttpClient;
    }
}
