/*
 * Static JSON conversion that forwards both directions to Jackson; the private constructor blocks
 * instances.
 */
package com.mitetia.open.sdk.json;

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
}
