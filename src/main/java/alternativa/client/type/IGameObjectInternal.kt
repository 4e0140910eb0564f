/*
 * Extends the game object with data stored per model and value type, which can be read, written
 * and cleared.
 */
package alternativa.client.type

import alternativa.client.model.impl.Model
import kotlin.reflect.KClass

interface IGameObjectInternal:IGameObject {
    fun <T:  Any> clearData(model: Model<*>, type: KClass<T>): T?

    fun <T:  Any> getData(model: Model<*>, type: KClass<T>): T?

    fun <T:  Any> putData(model: Model<*>, type: KClass<T>, params: T)
}
