/*
 * Keeps released objects on a list for reuse. get pops one and throws Error when none is returned,
 * and clear closes any AutoCloseable objects before emptying the list.
 */
package alternativa.tanks.bonuses

import alternativa.tanks.pop

class ObjectCache<T> {
    private var objects: MutableList<T> = mutableListOf()

    fun put(o: T) {
        objects.add(o)
    }

    fun get(): T = objects.pop() ?: throw Error()

    val isEmpty: Boolean
        get() = objects.isEmpty()

    fun clear() {
        for (`object` in objects) {
            if (`object` is AutoCloseable) {
                `object`.close()
            }
        }
        objects.clear()
    }

}
