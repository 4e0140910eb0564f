/*
 * Pairs two bodies with their shape contacts and recycles instances through a static free list
 * linked by nextInPool. create pops the list head or allocates a new instance. dispose disposes
 * and clears the shape contacts, then pushes itself onto the list.
 */
package alternativa.physics

import java.util.ArrayList

class BodyContact {
    lateinit var body1: Body
    lateinit var body2: Body

    val shapeContacts = ArrayList<ShapeContact>()

    var nextInPool: BodyContact? = null

    fun dispose() {
        for (i in shapeContacts.indices) {
            shapeContacts[i].dispose()
        }
        shapeContacts.clear()
        nextInPool = poolTop
        poolTop = this
    }

    /**
     * Copies only references from src, so src can be reused afterwards; any previous entries are
     * dropped without being disposed.
     */
    fun setShapeContacts(src: ArrayList<ShapeContact>) {
        shapeContacts.clear()
        for (i in src.indices) {
            shapeContacts.add(src[i])
        }
    }

    companion object {
        private var poolTop: BodyContact? = null

        fun create(): BodyContact {
            return if (poolTop == null) {
                BodyContact()
            } else {
                val res = poolTop
                poolTop = res!!.nextInPool
                res.nextInPool = null
                res
            }
        }

        /**
         * Dropping the head discards the whole list, leaving pooled instances to the garbage
         * collector.
         */
        fun clear() {
            poolTop = null
        }
    }
}
