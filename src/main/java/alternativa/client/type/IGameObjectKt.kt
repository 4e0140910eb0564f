/*
 * Kotlin helpers over IGameObject add reified shortcuts for adapt and event. They also push the
 * object as the current object around work and pop it afterwards. Init params are read by fetching
 * the model from the ModelRegistry service while the object is current. A throwing variant turns a
 * null result into an error whose message tells NullGameObject apart from an ordinary object.
 */
@file:JvmName("IGameObjectKt")

package alternativa.client.type

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import kotlin.reflect.KClass

val modelRegistry by ServiceDelegate(ModelRegistry::class, null)

inline fun <reified T:Any> IGameObject.adapt():T = adapt(T::class)

inline fun <reified T:Any> IGameObject.event():T = event(T::class)


inline fun <T> IGameObject.runInContext(block:()->T):T {
    // The pop in finally keeps pushes and pops paired even when the block throws.
    Model.setCurrentObject(this)
    return try {
        block()
    } finally {
        Model.popObject()
    }
}
fun <INIT_PARAM> IGameObject.getInitParam(modelClass: KClass<out Model<INIT_PARAM>>):INIT_PARAM {
    return getInitParamOrNull(modelClass) ?:
        if (this == NullGameObject) {
            throw RuntimeException("Cannot get init param for NULL_OBJECT, Class: $modelClass")
        } else {
            throw RuntimeException("Constructor is null. GameObject id: $id, Class: $modelClass")
        }

}

fun <INIT_PARAM> IGameObject.getInitParamOrNull(modelClass: KClass<out Model<INIT_PARAM>>):INIT_PARAM? {
    Model.setCurrentObject(this)
    try {
        val model = modelRegistry.getModel<Model<INIT_PARAM>>(modelClass)
        return model.getInitParam()
    } finally {
        Model.popObject()
    }
}

/**
 * The same, with the model class given as a type argument.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified M : Model<*>> IGameObject.getInitParam(): Any? = getInitParam(M::class as KClass<out Model<Any?>>)

/**
 * The same, with the object passed as an argument.
 */
@JvmName("getInitParamOfObject")
fun <INIT_PARAM> getInitParam(gameObject: IGameObject, modelClass: KClass<out Model<INIT_PARAM>>): INIT_PARAM =
    gameObject.getInitParam(modelClass)
