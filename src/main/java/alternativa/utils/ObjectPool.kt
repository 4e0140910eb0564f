/*
 * LIFO object reuse: get creates via factory when empty; release stores cleanUp's result if given.
 */
package alternativa.utils

class ObjectPool<T: Any>(val factory: () -> T, val cleanUp: ((T) -> T)? = null) {

    val list = arrayListOf<T>()

    fun get(): T = if (list.size == 0) factory() else list.removeAt(list.lastIndex)

    fun release(v: T) {
        val o = cleanUp?.invoke(v)
        list += o ?: v
    }
}
