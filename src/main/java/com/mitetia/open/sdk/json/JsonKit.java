package com.mitetia.open.sdk.json;

import com.fasterxml.jackson.databind.type.TypeFactory;

/**
 * Json转换工具，委托给{@link Jackson}
 */
public class JsonKit {

    private JsonKit() {
    }

    public static String toString(Object object) {
        return Jackson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> klass) {
        return Jackson.fromJson(json, klass);
    }

    /**
     * 转换为只有一个泛型参数的泛型类，如 List&lt;T&gt;
     */
    public static <T> T fromJson(String json, Class<T> klass, Class<?> elementClass) {
        return Jackson.fromJson(json, TypeFactory.defaultInstance().constructParametricType(klass, elementClass));
    }
}
