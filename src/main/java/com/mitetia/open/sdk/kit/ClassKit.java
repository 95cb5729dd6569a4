/*
 * Tells primitive and wrapper classes apart from others: int.class and Integer.class give true,
 * while String.class gives false.
 */
package com.mitetia.open.sdk.kit;

import com.google.common.primitives.Primitives;

/**
 * 类相关的工具
 */
public class ClassKit {

    private ClassKit() {
    }

    /**
     * 是否为基本类型或其包装类型
     */
    public static boolean isPrimitiveOrWrapper(Class<?> klass) {
        return klass.isPrimitive() || Primitives.isWrapperType(klass);
    }
}
