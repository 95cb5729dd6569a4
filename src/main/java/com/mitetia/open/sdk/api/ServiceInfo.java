/*
 * Holds an app id and a service name; the handler picks access tokens by app id and puts the
 * service name after /v1/ in derived paths.
 */
package com.mitetia.open.sdk.api;

public class ServiceInfo {
    
    private String appId;
    
    private String service;
    
    public ServiceInfo(String appId, String service) {
        this.appId = appId;
        this.service = service;
    }
    
    public String getAppId() {
        return appId;
    }

    public String getService() {
        return service;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setService(String service) {
        this.service = service;
    }
}
