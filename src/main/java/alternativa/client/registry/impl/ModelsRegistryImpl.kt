/*
 * Keeps every added model in a list and indexes it by id and by its exact runtime class. Separate
 * maps route method ids to model ids and model ids to constructor codecs. invoke resolves a method
 * id to a model id, then to a model, and runs the call while the target object is set. A model and
 * its method registrations must both be present before a call for that method arrives.
 */
package alternativa.client.registry.impl

import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.ProtocolBuffer
import alternativa.types.ThreadSafeList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import platform.loading.errors.ModelNotFoundError

@Suppress("UNCHECKED_CAST")
class ModelsRegistryImpl: ModelRegistry {
    override var models: List<IModel> = ThreadSafeList()
    val modelsByClass  = ConcurrentHashMap<KClass<out IModel>, IModel>()
    /**
     * Reads and writes of modelById and modelByMethod lock on the map object itself, and every
     * access in this class does the same.
     */
    var modelById = HashMap<Long, IModel>()
    var modelByMethod = HashMap<Long, Long>()
    var model2constructorCodec = HashMap<Long, ICodec>()

    override fun register(modelId: Long, methodId: Long) {
        // Registering the same methodId again overwrites the earlier owner, so the last
        // registration wins.
        synchronized(modelByMethod) { modelByMethod[methodId] = modelId }
    }

    override fun registerModelConstructorCodec(modelId: Long, codec: ICodec) {
        model2constructorCodec[modelId] = codec
    }

    /**
     * A model id with no registered codec throws instead of returning null.
     */
    override fun getModelConstructorCodec(modelId: Long): ICodec = model2constructorCodec[modelId] ?: throw RuntimeException("Constructor codec not found for model $modelId")

    override fun add(modelInstance: IModel) {
        (models as MutableList<IModel>).add(modelInstance)
        // Adding a second model with the same id replaces it in modelById, but both stay in the
        // models list.
        val id = modelInstance.id
        synchronized(modelById) {
            modelById[id] = modelInstance
        }
        // The key is the instance's concrete class. getModel(clazz) therefore finds it only by
        // that exact class and not by a superclass or interface.
        modelsByClass[modelInstance::class] = modelInstance
    }

    @Throws(ModelNotFoundError::class)
    override fun invoke(clientObject: IGameObject, methodId: Long, protocolBuffer: ProtocolBuffer) {
        // For an unregistered methodId this gives null, the id lookup below then finds no model,
        // and the exception reports modelId = null.
        val modelId = synchronized(modelByMethod) { modelByMethod[methodId] }
        val model = synchronized(modelById) { modelById[modelId] }
        if (model != null) {
            Model.setCurrentObject(clientObject)
            // popObject sits in finally, so it runs even if the model's invoke throws, and each
            // setCurrentObject is paired with exactly one pop.
            try {
                model.invoke(methodId, protocolBuffer)
            } finally {
                Model.popObject()
            }
        } else {
            throw RuntimeException("Model not found for methodId = $methodId, modelId = $modelId")
        }
    }

    override fun getModel(id: Long): IModel? {
        synchronized(modelById) { return modelById[id] }
    }

    override fun <T : IModel> getModel(clazz: KClass<out T>): T {
        // The cast to T is unchecked. A missing class throws, so this never returns null, unlike
        // getModel(id).
        return (modelsByClass[clazz] ?: throw RuntimeException("Model by $clazz not found")) as T
    }
}
