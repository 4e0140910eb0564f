/*
 * Contract for a game object that lives in a space, with an id, a name and a class, and that looks
 * up model interfaces by type through adapt, adaptOrNull and event.
 */
package alternativa.client.type

import kotlin.reflect.KClass

interface IGameObject {
    fun <T:Any> adapt(interf: KClass<T>):T
    fun <T:Any> adaptOrNull(interf: KClass<T>):T?
    fun <T:Any> event(interf: KClass<T>):T
    val id:Long
    val space: ISpace
    val name:String
    val gameClass:IGameClass

    fun hasModel(modelInterface:KClass<*>):Boolean
    val isDestroyed:Boolean
}
