/*
 * Wraps one shared ObjectMapper, configured once, that ignores unknown JSON properties. Both
 * methods turn Jackson's checked IOException into the unchecked OpenApiClientException.
 */
package com.mitetia.open.sdk.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mitetia.open.sdk.exception.OpenApiClientException;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 全局唯一的Jackson ObjectMapper，忽略未知属性
 */
public class Jackson {

    /**
     * ObjectMapper is thread-safe once configured, so this single instance serves all callers
     * concurrently.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private Jackson() {
    }

    /**
     * 对象转换为Json文本
     */
    public static String toJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (IOException e) {
            throw new OpenApiClientException("转换Json出错：" + e.getMessage(), e);
        }
    }

    /**
     * Json文本转换为指定类型的对象
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            // constructType accepts any reflect Type, so parameterized types such as a List of a
            // bean can be read, not only raw classes.
            return MAPPER.readValue(json, MAPPER.constructType(type));
        } catch (IOException e) {
            throw new OpenApiClientException("解析Json出错：" + e.getMessage(), e);
        }
    }
}
