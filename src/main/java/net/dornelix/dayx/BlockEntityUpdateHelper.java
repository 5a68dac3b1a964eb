/*
 * Holds one static boolean for the whole JVM, which setIgnoreUpdates writes and isIgnoreUpdates
 * reads with no synchronization, so a caller that sets it must also reset it.
 */
package net.dornelix.dayx;

/**
 * 方块实体更新辅助类
 * 用于在需要时暂停更新
 */
public final class BlockEntityUpdateHelper {
    /**
     * 是否忽略更新
     */
    private static boolean ignoreUpdates = false;

    /**
     * 设置是否忽略更新
     */
    public static void setIgnoreUpdates(boolean ignore) {
        ignoreUpdates = ignore;
    }

    /**
     * 检查是否忽略更新
     */
    public static boolean isIgnoreUpdates() {
        return ignoreUpdates;
    }

    private BlockEntityUpdateHelper() {
        // 工具类，不允许实例化
    }
}
