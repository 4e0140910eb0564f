/*
 * Creates, removes and looks up game classes by numeric id, and exposes all registered classes as
 * a map.
 */
package alternativa.client.registry

import alternativa.client.model.IModel
import alternativa.client.type.IGameClass
import alternativa.client.type.impl.GameClass

interface GameTypeRegistry {

    fun createClass(id: Long, models: ArrayList<IModel>): GameClass

    fun destroyClass(id: Long)

    fun getClass(id: Long): IGameClass?

    val classes: Map<Long, IGameClass>
}
