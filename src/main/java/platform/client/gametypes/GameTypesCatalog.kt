/*
 * Wraps the root of a game-type tree built from JSON and resolves nodes by slash-separated path,
 * checking that each result is of the expected kind.
 */
package platform.client.gametypes

import platform.client.gametypes.entities.GameClassEntity

class GameTypesCatalog(
        val root: GameClass
) {

    companion object {
        fun create(jsonString: String): GameTypesCatalog = create(JsonGameType.fromJson(jsonString))

        /**
         * A node becomes a GameClass only if its entities include GameClassEntity; child map keys
         * are dropped, so lookups use each child's name field.
         */
        private fun convert(type: JsonGameType): GameType =
            if (type.entities.map.containsKey(GameClassEntity::class))
                GameClass(type.name, type.entities.map, type.children.map.values.map { convert(it) })
            else
                GameObject(type.name, type.entities.map)

        /**
         * Throws ClassCastException if the root lacks GameClassEntity.
         */
        fun create(root: JsonGameType): GameTypesCatalog = GameTypesCatalog(convert(root) as GameClass)
    }

    /**
     * path – like "/smelter/" for /GameClass/GameObject/
     * */
    fun getGameType(path: String) = root.getChildByPath(path)

    fun getGameClass(path: String) = getGameType(path).let {
        if (it is GameClass) it
        else throw IllegalArgumentException("Object at $path is not GameClass")
    }

    fun getGameObject(path: String) = getGameType(path).let {
        if (it is GameObject) it
        else throw IllegalArgumentException("Class at $path is not GameObject")
    }
}
