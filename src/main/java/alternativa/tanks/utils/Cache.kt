package alternativa.tanks.utils

/**
 * Pool contract: get hands out an item, put takes it back, and itemsInUse lists the items
 * currently handed out.
 */
interface Cache<T> {

    fun put(item: T)

    fun get(): T

    val itemsInUse: ArrayList<T>

}
