/*
 * Looks up models by numeric id or by class, and maps method ids to the models that own them. It
 * dispatches an incoming method call, with its protocol buffer, to the owning model for a given
 * object. It also stores one constructor codec per model id.
 */
package alternativa.client.registry

import alternativa.client.model.IModel
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.ProtocolBuffer
import kotlin.reflect.KClass
import platform.loading.errors.ModelNotFoundError

interface ModelRegistry {

    fun getModel(id: Long): IModel?

    fun add(modelInstance: IModel)

    /**
     * Records which model owns a method id, so that a later invoke for that method can be routed
     * to the model.
     */
    fun register(modelId: Long, methodId: Long)

    @Throws(ModelNotFoundError::class)
    fun invoke(clientObject: IGameObject, methodId: Long, protocolBuffer: ProtocolBuffer)

    fun <T : IModel> getModel(clazz: KClass<out T>): T

    fun registerModelConstructorCodec(modelId: Long, codec: ICodec)

    fun getModelConstructorCodec(modelId: Long): ICodec

    var models: List<IModel>
}
