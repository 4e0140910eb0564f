/*
 * Registers the ModelData, ObjectsData and ObjectsDependencies codecs with the protocol service in
 * start. It then creates a DispatcherModel, registers a ModelDataCodec as that model's constructor
 * codec and adds the model to the model registry.
 */
package platform.loading.init

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import platform.loading.DispatcherModel
import platform.loading.codecs.ModelDataCodec
import platform.loading.codecs.ObjectsDataCodec
import platform.loading.codecs.ObjectsDependenciesCodec
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsData
import platform.multiplatform.core.general.spaces.loading.dispatcher.types.ObjectsDependencies
import platform.multiplatform.core.general.spaces.loading.modelconstructors.ModelData

class SpacesModelsActivator {

    companion object {
        /**
         * The delegates live in the companion, so every activator instance uses the same ones.
         */
        val protocol by ServiceDelegate<IProtocol>()

        val modelRegistry by ServiceDelegate<ModelRegistry>()
    }

    fun start() {

        // ModelData
        protocol.registerCodecForType(ModelData::class, ModelDataCodec())
        // ObjectsData
        protocol.registerCodecForType(ObjectsData::class, ObjectsDataCodec())
        // ObjectsDependencies
        protocol.registerCodecForType(ObjectsDependencies::class, ObjectsDependenciesCodec())

        // DispatcherModel
        DispatcherModel().apply {
            // Inside apply, id is the new DispatcherModel's own id, so this codec is keyed to that
            // model. It is a separate ModelDataCodec instance from the one given to the protocol.
            modelRegistry.registerModelConstructorCodec(id, ModelDataCodec())
            modelRegistry.add(this)
        }
    }
}
