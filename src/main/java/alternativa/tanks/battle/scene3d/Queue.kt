/*
 * FIFO linked queue on pooled QueueItem nodes that tracks its size. pop returns null when empty,
 * so a stored null looks like an empty queue.
 */
package alternativa.tanks.battle.scene3d

class Queue<T> {
    private var head: QueueItem? = null
    private var tail: QueueItem? = null
    var size: Int = 0
        private set

    fun put(data: T) {
        size++
        val item = QueueItem.create(data)
        val t = tail
        if (t == null) {
            head = item
            tail = item
        } else {
            t.next = item
            tail = item
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun pop(): T? = head?.let {
        size--
        val result = it.data as T
        // next is read before destroy, because destroy overwrites it with the pool link.
        head = it.next
        if (head == null) tail = null
        it.destroy()

        result
    }
}
