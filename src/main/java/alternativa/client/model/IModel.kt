/*
 * Contract every model implements: an id, typed per-object data slots keyed by class, init params
 * attached per game object, and dispatch of a call by numeric method id together with a protocol
 * buffer.
 */
package alternativa.client.model

import alternativa.client.type.IGameObject
import alternativa.protocol.ProtocolBuffer
import platform.loading.errors.ModelNotFoundError
import kotlin.reflect.KClass

interface IModel {

  var id: Long

  fun <T: Any> putData(type: KClass<T>, params: T)

  fun <T: Any> getData(type: KClass<T>): T?

  fun <T: Any> getMandatoryData(type: KClass<T>): T

  fun <T: Any> clearData(type: KClass<T>): T?

  fun hasInterface(modelInterface: KClass<*>): Boolean

  @Throws(ModelNotFoundError::class)
  fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer)

  fun putInitParams(gameObject: IGameObject, params: Any)

  fun clearInitParams()
}
