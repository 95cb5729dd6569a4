/*
 * Keeps process-wide gateway settings in static volatile fields, so a value set on one thread is
 * seen by every other. The private constructor blocks instances. Until set, address is null and
 * skipGateway is false.
 */
package com.mitetia.open.sdk.auth;

/**
 * API网关的配置
 */
public class GatewayConfig {

    /** API网关地址，含协议、域名和端口 */
    private static volatile String address;

    /** 是否跳过网关直接访问服务 */
    private static volatile boolean skipGateway;

    private GatewayConfig() {
    }

    public static String getAddress() {
        return address;
    }

    public static void setAddress(String address) {
        GatewayConfig.address = address;
    }

    public static boolean isSkipGateway() {
        return skipGateway;
    }

    public static void setSkipGateway(boolean skipGateway) {
        GatewayConfig.skipGateway = skipGateway;
    }
}
