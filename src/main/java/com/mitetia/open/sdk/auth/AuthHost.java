/*
 * Deprecated wrapper whose getter and setter read and write the gateway address in GatewayConfig.
 */
package com.mitetia.open.sdk.auth;

@Deprecated //建议使用com.mitetia.open.sdk.auth.GatewayConfig类，两者效果一致。
public class AuthHost {
    
    public static String getAuthHost() {
        return GatewayConfig.getAddress();
    }
    
    public static void setAuthHost(String authHost) {
        GatewayConfig.setAddress(authHost);
    }
}
