/*
 * Unchecked exception carrying the head fields of a failed response, so callers can read the error
 * code, message and request ID.
 */
package com.mitetia.open.sdk.exception;

/**
 * 开放平台返回失败结果时的异常
 */
public class OpenApiResponseException extends RuntimeException {

    /** 错误码 */
    private final String errorCode;

    /** 错误信息 */
    private final String errorMsg;

    /** 请求ID */
    private final String requestId;

    public OpenApiResponseException(String errorCode, String errorMsg, String requestId) {
        // The message is errorCode, a colon, a space, then errorMsg: code "X" with message "bad"
        // gives "X: bad", and nulls print as "null".
        super(errorCode + ": " + errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }
}
