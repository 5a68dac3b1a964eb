// Stand-in for Minecraft BinaryHeap (no real host code): the open set of a path search, a min-heap on the nodes' f cost.
package net.minecraft.world.level.pathfinder;

/**
 * Array-backed min-heap on f cost that keeps each node's heap index in step, so a cost change
 * sifts the node up or down. Clearing here resets each node's index to -1 and drops the node,
 * while Minecraft's clear only zeroes the size.
 */
public class BinaryHeap {
    private Node[] heap = new Node[128];
    private int size;

    public Node m_77084_(Node node) {
        if (node.f_77274_ >= 0) {
            throw new IllegalStateException("Node already in heap");
        }
        if (size == heap.length) {
            heap = java.util.Arrays.copyOf(heap, size * 2);
        }
        heap[size] = node;
        node.f_77274_ = size;
        upHeap(size++);
        return node;
    }

    public void m_77081_() {
        for (int i = 0; i < size; i++) {
            heap[i].f_77274_ = -1;
            heap[i] = null;
        }
        size = 0;
    }

    public Node m_77091_() {
        Node top = heap[0];
        heap[0] = heap[--size];
        heap[size] = null;
        if (size > 0) {
            heap[0].f_77274_ = 0;
            downHeap(0);
        }
        top.f_77274_ = -1;
        return top;
    }

    /** Gives a node in the heap a new f cost and moves it to its place. */
    public void m_77086_(Node node, float cost) {
        float old = node.f_77277_;
        node.f_77277_ = cost;
        if (cost < old) {
            upHeap(node.f_77274_);
        } else {
            downHeap(node.f_77274_);
        }
    }

    public boolean m_77092_() {
        return size == 0;
    }

    private void upHeap(int i) {
        Node node = heap[i];
        while (i > 0) {
            int parent = (i - 1) >> 1;
            if (heap[parent].f_77277_ <= node.f_77277_) {
                break;
            }
            heap[i] = heap[parent];
            heap[i].f_77274_ = i;
            i = parent;
        }
        heap[i] = node;
        node.f_77274_ = i;
    }

    private void downHeap(int i) {
        Node node = heap[i];
        while (true) {
            int child = 2 * i + 1;
            if (child >= size) {
                break;
            }
            if (child + 1 < size && heap[child + 1].f_77277_ < heap[child].f_77277_) {
                child++;
            }
            if (heap[child].f_77277_ >= node.f_77277_) {
                break;
            }
            heap[i] = heap[child];
            heap[i].f_77274_ = i;
            i = child;
        }
        heap[i] = node;
        node.f_77274_ = i;
    }
}
