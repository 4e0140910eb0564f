/*
 * Inner node of the game-type tree: it indexes its children by name and becomes their parent when
 * it is constructed, so trees are built from the leaves up.
 */
package platform.client.gametypes

import kotlin.reflect.KClass

class GameClass(
    name: String,
    entities: Map<KClass<*>, Any>,
    children: List<GameType>
) : GameType(name, entities) {
    val children = children.associateBy { it.name }

    init {
        children.forEach { it.parent = this }
    }

    fun getChild(name: String): GameType {
        if (name.isBlank()) return this
        return children[name] ?: throw IllegalStateException("There is no GameObject with name $name, exists: ${children.keys}")
    }

    /**
     * Each path segment moves down one level, and a blank segment keeps the current class. Any
     * segment that comes after a GameObject throws.
     */
    fun getChildByPath(path: String): GameType {
        if (path.isBlank()) return this
        var type : GameType = this
        path.split("/").forEach {
            type = when (type) {
                is GameClass -> type.getChild(it)
                is GameObject -> throw IllegalArgumentException("GameObject in $path cannot have children.")
            }
        }
        return type
    }
}
