package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of platform.multiplatform.core.general.spaces (_codec/platform/multiplatform/core/general/spaces) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class PlatformSpacesModelsBaseKtActivator {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    fun start() {
        // ObjectsDependencies, ObjectsData and ModelData are read by the hand-written codecs in
        // platform/loading/codecs, which SpacesModelsActivator registers.
        for (i in methodIds.indices step 2) {
            modelRegistry.register(methodIds[i], methodIds[i + 1])
        }
    }

    /**
     * Pairs of model id and method id.
     */
    private val methodIds = longArrayOf(
        821863604528384663L, 3216143066888387731L, // DispatcherModelBase._loadDependenciesId
        821863604528384663L, 7640916300855664666L, // DispatcherModelBase._loadObjectsDataId
        821863604528384663L, 9038756763225879447L, // DispatcherModelBase._unloadObjectsId
    )
}
