/*
 * Last-in, first-out store of pooled objects: getObject returns the most recently put object, or a
 * new one from the factory when the store is empty, and populate creates objects ahead of time.
 */
package alternativa.tanks.utils.objectpool

class Pool(private val factory: (pool: Pool) -> PooledObject) {

    private val objects = mutableListOf<PooledObject>()

    fun populate(size: Int = 3) {
        repeat(size) {
            putObject(createObject())
        }
    }

    fun getObject(): PooledObject {
        return if (objects.isEmpty()) {
            createObject()
        } else {
            // Taking from the end avoids shifting the remaining elements.
            objects.removeAt(objects.lastIndex)
        }
    }

    private fun createObject(): PooledObject {
        return factory(this)
    }

    fun putObject(obj: PooledObject) {
        objects += obj
    }

    fun clear() {
        objects.clear()
    }
}
