/*
 * Describes a game class by id, and returns its models by the interface they implement.
 */
package alternativa.client.type

import alternativa.client.model.IModel
import kotlin.reflect.KClass

interface IGameClass {
    fun clearModelsInitParams(gameObject:IGameObject)
    val id:Long
    fun getModelsByInterface(interf: KClass<*>): Array<IModel>
}
