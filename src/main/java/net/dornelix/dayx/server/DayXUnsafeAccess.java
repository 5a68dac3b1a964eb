package net.dornelix.dayx.server;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * Holds the JVM's sun.misc.Unsafe instance, read once from its private static field. NodePool uses
 * it to reset pooled pathfinding nodes field by field.
 */
public class DayXUnsafeAccess {
    public static final Unsafe UNSAFE;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            UNSAFE = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
