/*
 * Groups the platform's algorithm and content-type choices as enums with their defaults. As
 * interface fields, the defaults are implicitly public static final: MD5 signing, DES encryption
 * and JSON requests.
 */
package com.mitetia.open.sdk.constant;

/**
 * 开放平台的常量
 */
public interface OpenApiConstants {

    /** 默认签名算法 */
    SignAlgorithm DEFAULT_SIGN_ALGORITHM = SignAlgorithm.MD5;

    /** 默认加密算法 */
    EncryptAlgorithm DEFAULT_ENCRYPT_ALGORITHM = EncryptAlgorithm.DES;

    /** 默认请求类型 */
    RequestContextType DEFAULT_CONTEXT_TYPE = RequestContextType.JSON;

    /**
     * 签名算法
     */
    enum SignAlgorithm {
        MD5, SHA256
    }

    /**
     * 加密算法
     */
    enum EncryptAlgorithm {
        DES
    }

    /**
     * 请求类型：按JSON或XML方式传递参数
     */
    enum RequestContextType {
        JSON, XML
    }
}
