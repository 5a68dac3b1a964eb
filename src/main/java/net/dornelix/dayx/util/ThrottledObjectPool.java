/*
 * Fixed-capacity LIFO pool backed by an array used as a stack. release runs the optional resetter
 * and then pushes the object if there is room; acquire pops the most recently released object, or
 * returns null when the pool is empty.
 */
package net.dornelix.dayx.util;

import java.util.function.Consumer;

/**
 * 固定サイズのオブジェクトプールクラス
 * @param <T> プールするオブジェクトの型
 */
public class ThrottledObjectPool<T> {
    /**
     * Slots below head hold pooled objects, and every slot from head upward stays null.
     */
    private final Object[] pool;
    private final Consumer<T> resetter;
    private int head; // スタックの先頭

    /**
     * コンストラクタ
     * @param maxSize 最大プールサイズ
     * @param resetter elementをプールする前にリセットする処理（nullの場合はリセットしない）
     */
    public ThrottledObjectPool(int maxSize, Consumer<T> resetter) {
        // A negative maxSize throws here, and zero gives a pool that keeps nothing.
        this.pool = new Object[maxSize];
        this.resetter = resetter;
        this.head = 0;
    }

    /**
     * プールからオブジェクトを取得します
     * @return プールされたオブジェクト、または存在しない場合はnull
     */
    public T acquire() {
        if (head > 0) {
            @SuppressWarnings("unchecked") // 必ず型Tの要素がプールに格納される
            T obj = (T) pool[--head];
            // Clearing the vacated slot keeps the invariant that slots at head and above are null.
            pool[head] = null; // メモリリークを避けるためにnullに設定
            return obj;
        }
        return null;
    }

    /**
     * オブジェクトをリセット処理してからプールに保存します
     * プールがいっぱいの場合は破棄されます
     * @param obj プールに戻すオブジェクト
     */
    public void release(T obj) {
        if (resetter != null) {
            // The reset runs even when the pool is full and obj is then dropped. A null obj goes
            // to the resetter and can be stored, after which acquire cannot tell it apart from an
            // empty pool.
            resetter.accept(obj);
        }
        if (head < pool.length) {
            pool[head++] = obj;
        }
    }

    /**
     * 現在プールされているオブジェクト数を返します
     */
    public int size() {
        return head;
    }

    /**
     * プールの最大サイズを返します
     */
    public int capacity() {
        return pool.length;
    }

    /**
     * プールをクリアします
     */
    public void clear() {
        // Only slots below head can be non-null, so nulling them empties the pool.
        for (int i = 0; i < head; i++) {
            pool[i] = null;
        }
        head = 0;
    }
}
