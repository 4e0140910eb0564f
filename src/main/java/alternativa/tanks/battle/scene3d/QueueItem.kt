/*
 * Linked-list node with a free list shared by all instances. destroy clears the data and pushes
 * the node onto poolTop, while create pops a node or allocates one when the list is empty.
 */
package alternativa.tanks.battle.scene3d

class QueueItem(var data: Any?) {

    var next: QueueItem? = null

    fun destroy() {
        data = null
        next = poolTop
        poolTop = this
    }

    companion object {

        private var poolTop: QueueItem? = null

        fun create(data: Any?): QueueItem? {
            if (poolTop == null) {
                return QueueItem(data)
            }
            val item = poolTop!!
            poolTop = poolTop!!.next
            item.next = null
            item.data = data
            return item
        }
    }
}
