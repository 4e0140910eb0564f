package osgi

import alternativa.ServiceDelegate
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol

/**
 * Registers the generated codecs of platform.multiplatform.models.commons (_codec/platform/multiplatform/models/commons) with the protocol, and the
 * server-to-client method ids of its *ModelBase classes with the model registry, so that each
 * server call reaches its model. Started by initBundles.
 */
class PlatformCommonsModelsBaseKtActivator {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    fun start() {
        protocol.registerCodecForType(platform.multiplatform.models.commons.description.DescriptionModelCC::class, _codec.platform.multiplatform.models.commons.description.CodecDescriptionModelCC())
        protocol.registerCodecForType(platform.multiplatform.models.commons.periodtime.TimePeriodModelCC::class, _codec.platform.multiplatform.models.commons.periodtime.CodecTimePeriodModelCC())
        protocol.registerCodecForType(platform.multiplatform.models.commons.types.Timestamp::class, _codec.platform.multiplatform.models.commons.types.CodecTimestamp())
        protocol.registerCodecForType(platform.multiplatform.models.commons.types.ValidationStatus::class, _codec.platform.multiplatform.models.commons.types.CodecValidationStatus())
    }
}
