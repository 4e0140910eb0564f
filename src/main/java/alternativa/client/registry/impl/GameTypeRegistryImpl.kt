/*
 * Keeps game classes in a concurrent map keyed by id. createClass builds a GameClass and stores
 * it, destroyClass drops it, and getClass reads it back.
 */
package alternativa.client.registry.impl

import alternativa.client.model.IModel
import alternativa.client.registry.GameTypeRegistry
import alternativa.client.type.IGameClass
import alternativa.client.type.impl.GameClass
import java.util.concurrent.ConcurrentHashMap

class GameTypeRegistryImpl: GameTypeRegistry {
    override var classes  = ConcurrentHashMap<Long, IGameClass>()

    override fun createClass(id: Long, models: ArrayList<IModel>): GameClass {
        val gc = GameClass(id, models)
        // An existing class under the same id is replaced without any warning, so a later
        // getClass(id) returns the new instance.
        classes[id] = gc
        return gc
    }

    override  fun destroyClass(id: Long) {
        classes.remove(id)
    }

    override fun getClass(id: Long): IGameClass? {
        return classes[id]
    }
}
