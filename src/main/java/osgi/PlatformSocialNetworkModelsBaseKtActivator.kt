package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of platform.multiplatform.core.general.socialnetwork (_codec/platform/multiplatform/core/general/socialnetwork) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class PlatformSocialNetworkModelsBaseKtActivator {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    fun start() {
        protocol.registerCodecForType(platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters.SocialNetworkParametersCC::class, _codec.platform.multiplatform.core.general.socialnetwork.models.socialnetworkparameters.CodecSocialNetworkParametersCC())
        protocol.registerCodecForType(platform.multiplatform.core.general.socialnetwork.types.Gender::class, _codec.platform.multiplatform.core.general.socialnetwork.types.CodecGender())
        protocol.registerCodecForType(platform.multiplatform.core.general.socialnetwork.types.LoginParameters::class, _codec.platform.multiplatform.core.general.socialnetwork.types.CodecLoginParameters())
    }
}
