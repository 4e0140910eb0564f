/*
 * Base of the game-type tree, sealed so each node is either a GameClass or a GameObject; entity
 * lookup and path walk up through parent links, while objects walks down.
 */
package platform.client.gametypes

import kotlin.reflect.KClass
import platform.client.gametypes.entities.GameTypeEntity

sealed class GameType(
    val name: String,
    val entities: Map<KClass<*>, Any>
) {
    var parent : GameType? = null
        internal set

    // Names from this type up to (but excluding) the root, joined with "/"
    val path by lazy {
        fun collect(type: GameType?, list: MutableList<String>): List<String> =
            if (type == null || type.parent == null)
                list.reversed()
            else {
                list.add(type.name)
                collect(type.parent, list)
            }

        collect(this, mutableListOf()).joinToString("/")
    }

    /**
     * Searches this node first and then its ancestors, so the nearest definition wins; it throws
     * when no node on the chain holds the entity.
     */
    fun <T: GameTypeEntity> getEntity(entityClass: KClass<T>): T =
        (entities[entityClass] ?: parent?.getEntity(entityClass)) as T?
            ?: throw IllegalArgumentException("Wrong entity class $entityClass")

    inline fun <reified T: GameTypeEntity> getEntity(): T = getEntity(T::class)

    val objects: List<GameObject>
        get() {
            fun collect(type: GameType, list: MutableList<GameObject>): List<GameObject> {
                when (type) {
                    is GameObject -> list.add(type)
                    is GameClass -> type.children.values.forEach { collect(it, list) }
                }
                return list
            }

            return collect(this, mutableListOf())
        }
}
