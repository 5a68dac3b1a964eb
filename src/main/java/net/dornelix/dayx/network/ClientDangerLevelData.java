/*
 * Holds the client's copy of the danger-level and endless-horde state as static fields, written by
 * packet handlers on the client main thread and read back through the getters; set replaces the
 * four danger values together, while the three horde fields are public and assigned directly.
 */
package net.dornelix.dayx.network;

public class ClientDangerLevelData {
    private static int dangerLevel = 0;
    private static long accumulatedTime = 0;
    private static long syncWorldTime = 0; // 服务器同步时的世界时间
    private static boolean gameStarted = false; // 游戏是否已开始
    
    /**
     * 无限尸潮状态（客户端）
     * 由服务端 EndlessHordeStatePacket 同步
     */
    public static boolean endlessHordeActive = false;
    public static int endlessHordeTimeRemaining = 0;
    
    /**
     * 无限尸潮生成间隔标志（从服务端同步）
     */
    public static int endlessHordeIntervalFlag = -1;

    /**
     * Each call overwrites all four values with no merging, so the level, times and started flag
     * always come from the same sync.
     */
    public static void set(int level, long time, long worldTime, boolean started) {
        dangerLevel = level;
        accumulatedTime = time;
        syncWorldTime = worldTime;
        gameStarted = started;
    }
    
    // 获取自同步以来经过的ticks数
    public static long getTicksSinceSync() {
        // 直接使用同步的时间，不需要额外计算
        return 0;
    }
    
    public static int getDangerLevel() {
        return dangerLevel;
    }

    public static long getAccumulatedTime() {
        return accumulatedTime;
    }
    
    public static long getSyncWorldTime() {
        return syncWorldTime;
    }
    
    public static boolean isGameStarted() {
        return gameStarted;
    }
}
