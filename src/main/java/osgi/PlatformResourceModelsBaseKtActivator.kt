package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of platform.core.general.resource (_codec/platform/core/general/resource) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class PlatformResourceModelsBaseKtActivator {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    fun start() {
        protocol.registerCodecForType(platform.core.general.resource.types.image.ScaleEnum::class, _codec.platform.core.general.resource.types.image.CodecScaleEnum())
        protocol.registerCodecForType(platform.core.general.resource.types.imageframe.ResourceImageFrameParams::class, _codec.platform.core.general.resource.types.imageframe.CodecResourceImageFrameParams())
    }
}
