/*
 * Builds dynamic proxies that implement a model interface for one game object, so every call runs
 * with that object pushed as the current context in Model and popped afterwards, even when the
 * call throws. Adapt proxies forward a call to the first model and return its result, while event
 * proxies call every model in array order. Proxy constructors are cached per interface.
 */
package alternativa.client.model

import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.util.IdentityHashMap
import kotlin.reflect.KClass

object AdaptFactory {

  private val proxyClassCache = IdentityHashMap<Class<*>, Constructor<*>>()

  fun <T : Any> createAdapt(interf: KClass<T>, gameObject: IGameObject, models: Array<IModel>): T {
    return getProxy(interf.java).newInstance(InvocationHandler { _, method, args ->
      val model = models.first()
      Model.setCurrentObject(gameObject)
      try {
        if (args != null) method.invoke(model, *args) else method.invoke(model)
      } finally {
        Model.popObject()
      }
    }) as T
  }

  fun <T : Any> createEvent(interf: KClass<T>, gameObject: IGameObject, models: Array<IModel>): T {
    return getProxy(interf.java).newInstance(InvocationHandler { _, method, args ->
      Model.setCurrentObject(gameObject)
      try {
        for (model in models) {
          if (args != null) method.invoke(model, *args) else method.invoke(model)
        }
      } finally {
        Model.popObject()
      }
    }) as T
  }

  private fun getProxy(interf: Class<*>): Constructor<*> = proxyClassCache.getOrPut(interf) {
    Proxy.getProxyClass(interf.classLoader, interf).constructors.first()
  }
}
