/*
 * Keeps a fixed-capacity stack of reusable pathfinder Node objects behind one shared instance.
 * acquire pops a node and rewrites each listed Node field through precomputed field offsets, so a
 * recycled node keeps no coordinates, costs, parent link or flags from its earlier search. release
 * pushes a node back unchanged. Offsets are resolved once in the static initializer, and head and
 * pool are changed without any locking, so concurrent callers would need outside synchronization.
 */
package net.dornelix.dayx.util;

import net.dornelix.dayx.server.DayXUnsafeAccess;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Node;

/**
 * Node对象池（栈式复用）
 * 用于复用Node对象，减少寻路时的对象分配
 * <p>
 * 使用方法：
 * 1. 获取Node时，调用acquire(x, y, z)，池为空时返回null
 * 2. 回收Node时，调用release(node)
 */
public class NodePool {
    
    /**
     * The only instance, since the constructor is private; every caller shares its pool and head.
     */
    public static final NodePool INSTANCE = new NodePool();
    
    // ========== 字段偏移缓存 ==========
    private static final long FIELD_X;
    private static final long FIELD_Y;
    private static final long FIELD_Z;
    private static final long FIELD_HASH;
    private static final long FIELD_HEAP_IDX;
    private static final long FIELD_G;
    private static final long FIELD_H;
    private static final long FIELD_F;
    private static final long FIELD_CAME_FROM;
    private static final long FIELD_CLOSED;
    private static final long FIELD_WALKED_DISTANCE;
    private static final long FIELD_COST_MALUS;
    private static final long FIELD_TYPE;
    
    /**
     * Capacity limit: once 2048 nodes are held, release keeps no more.
     */
    private static final int POOL_SIZE = 2048;
    private final Node[] pool = new Node[POOL_SIZE];
    /**
     * Count of available nodes; slots 0 to head-1 hold them and the top of the stack is at head-1.
     */
    private int head = 0;

    /**
     * Looks the field up by srgName first and falls back to mcpName, returning the offset that
     * resolveNode-style direct writes use regardless of the field's access modifier.
     */
    private static long srgOffset(Class<Node> clz, String mcpName, String srgName) {
        try {
            return DayXUnsafeAccess.UNSAFE.objectFieldOffset(clz.getDeclaredField(srgName));
        } catch (NoSuchFieldException e) {
            try {
                return DayXUnsafeAccess.UNSAFE.objectFieldOffset(clz.getDeclaredField(mcpName));
            } catch (NoSuchFieldException e2) {
                // Both names are in the message, and the exception from the first lookup is
                // attached as the cause.
                throw new RuntimeException("Cannot find field " + srgName + "/" + mcpName + " on Node", e);
            }
        }
    }

    static {
        // Resolves all thirteen offsets once; any missing field throws out of the static
        // initializer, so the class fails to load instead of running with a wrong offset.
        try {
            Class<Node> clz = Node.class;
            FIELD_X = srgOffset(clz, "x", "f_77271_");
            FIELD_Y = srgOffset(clz, "y", "f_77272_");
            FIELD_Z = srgOffset(clz, "z", "f_77273_");
            FIELD_HASH = srgOffset(clz, "hash", "f_77283_");
            FIELD_HEAP_IDX = srgOffset(clz, "heapIdx", "f_77274_");
            FIELD_G = srgOffset(clz, "g", "f_77275_");
            FIELD_H = srgOffset(clz, "h", "f_77276_");
            FIELD_F = srgOffset(clz, "f", "f_77277_");
            FIELD_CAME_FROM = srgOffset(clz, "cameFrom", "f_77278_");
            FIELD_CLOSED = srgOffset(clz, "closed", "f_77279_");
            FIELD_WALKED_DISTANCE = srgOffset(clz, "walkedDistance", "f_77280_");
            FIELD_COST_MALUS = srgOffset(clz, "costMalus", "f_77281_");
            FIELD_TYPE = srgOffset(clz, "type", "f_77282_");
        } catch (Exception e) {
            throw new RuntimeException("Failed to initialize NodePool field offsets", e);
        }
    }

    private NodePool() {
        // 预填充所有槽位，减少运行时 new 开销
        for (int i = 0; i < POOL_SIZE; i++) {
            pool[i] = new Node(0, 0, 0);
        }
    }
    
    /**
     * 从池中获取Node（如果池为空返回null）
     */
    public Node acquire(int x, int y, int z) {
        // Pops from the top: with head 3, the node at index 2 is taken, its slot is nulled so the
        // pool drops its reference, and head becomes 2. With head 0 the result is null, so callers
        // must be ready to create a Node themselves.
        if (head > 0) {
            Node node = pool[--head];
            pool[head] = null;
            resetNode(node, x, y, z);
            return node;
        }
        return null;
    }
    
    /**
     * 归还Node到池中
     */
    public void release(Node node) {
        // The node is stored without being reset; resetNode runs only on acquire. At 2048 held
        // nodes the node is not stored and is left to the garbage collector, and a node released
        // twice occupies two slots and can be handed out twice.
        if (head < POOL_SIZE) {
            pool[head++] = node;
        }
    }
    
    /**
     * 获取当前池中可用Node数量
     */
    public int available() {
        return head;
    }
    
    /**
     * 清空池
     */
    public void clear() {
        // Nulls only the occupied slots and then sets head to zero, so acquire returns null until
        // nodes are released again.
        for (int i = 0; i < head; i++) {
            pool[i] = null;
        }
        head = 0;
    }
    
    /**
     * 重置Node到初始状态
     * 需要重置vanilla Node的所有字段
     */
    private static void resetNode(Node node, int x, int y, int z) {
        // 使用偏移缓存重置字段
        DayXUnsafeAccess.UNSAFE.putInt(node, FIELD_X, x);
        DayXUnsafeAccess.UNSAFE.putInt(node, FIELD_Y, y);
        DayXUnsafeAccess.UNSAFE.putInt(node, FIELD_Z, z);
        // hash is recomputed from the new coordinates with Node.m_77295_, so it stays consistent
        // with x, y and z.
        DayXUnsafeAccess.UNSAFE.putInt(node, FIELD_HASH, Node.m_77295_(x, y, z));
        
        // 基础成本字段
        DayXUnsafeAccess.UNSAFE.putInt(node, FIELD_HEAP_IDX, -1);
        DayXUnsafeAccess.UNSAFE.putFloat(node, FIELD_G, 0.0f);
        DayXUnsafeAccess.UNSAFE.putFloat(node, FIELD_H, 0.0f);
        DayXUnsafeAccess.UNSAFE.putFloat(node, FIELD_F, 0.0f);
        
        // 引用字段必须重置为 null，否则可能指向错误的对象
        DayXUnsafeAccess.UNSAFE.putObject(node, FIELD_CAME_FROM, null);
        DayXUnsafeAccess.UNSAFE.putBoolean(node, FIELD_CLOSED, false);
        
        // 额外成本字段
        DayXUnsafeAccess.UNSAFE.putFloat(node, FIELD_WALKED_DISTANCE, 0.0f);
        DayXUnsafeAccess.UNSAFE.putFloat(node, FIELD_COST_MALUS, 0.0f);
        
        // 类型字段重置为默认值
        DayXUnsafeAccess.UNSAFE.putObject(node, FIELD_TYPE, BlockPathTypes.BLOCKED);
    }
}
