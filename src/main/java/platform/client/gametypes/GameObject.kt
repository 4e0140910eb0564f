/*
 * Leaf of the game-type tree: it holds entities and never has children.
 */
package platform.client.gametypes

import kotlin.reflect.KClass

class GameObject(
    name: String,
    entities: Map<KClass<*>, Any>
) : GameType(name, entities) {}
