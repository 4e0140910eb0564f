/*
 * A doubly linked list node for a body, with a static free pool that reuses next as the pool link.
 * dispose clears body and prev, then pushes the node; create pops a node or allocates one and sets
 * its body. clearPool unlinks every pooled node.
 */
package alternativa.physics

open class BodyListItem(body: Body) {
    var body: Body? = body
    var next: BodyListItem? = null
    var prev: BodyListItem? = null

    open fun dispose() {
        body = null
        prev = null
        next = poolTop
        poolTop = this
    }

    companion object {
        private var poolTop: BodyListItem? = null

        fun create(body: Body): BodyListItem? {
            val res: BodyListItem
            if (poolTop == null) {
                res = BodyListItem(body)
            } else {
                res = poolTop!!
                poolTop = res.next
                res.next = null
                res.body = body
            }
            return res
        }

        fun clearPool() {
            var value: BodyListItem?
            while (poolTop != null) {
                value = poolTop!!.next
                poolTop!!.next = null
                poolTop = value
            }
        }
    }
}
