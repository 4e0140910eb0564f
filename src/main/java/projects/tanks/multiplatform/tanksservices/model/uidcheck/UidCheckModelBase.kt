/*
 * Receives server calls for the uid-check model and passes each validation result to
 * validateResult, which a subclass implements. Construction runs initCodecs, which builds the
 * outgoing server proxy, registers the UidCheckCC codec under modelId, and fetches the
 * ValidationStatus enum codec. invoke later uses that codec to decode each incoming result.
 */
package projects.tanks.multiplatform.tanksservices.model.uidcheck

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import platform.multiplatform.models.commons.types.ValidationStatus

public abstract class UidCheckModelBase : Model<UidCheckCC> {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    public open override var id: Long = 0

    public var modelId: Long = 6627517808336136295

    public val _validateResultId: Long = 1361803917390532801

    lateinit var server: UidCheckModelServer

    private lateinit var _validateResult_statusCodec: ICodec

    /**
     * initCodecs runs before id is set, so server and the status codec already exist once
     * construction finishes.
     */
    public constructor() {
      initCodecs()
      id = modelId
    }

    public fun initCodecs() {
      server = UidCheckModelServer(this)
      modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(UidCheckCC::class, false)))
      _validateResult_statusCodec = protocol.getCodec(EnumCodecInfo(ValidationStatus::class, false))
    }

    public override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
      // Only _validateResultId is handled. Any other methodId falls through the when and is
      // ignored without reading the buffer.
      when (methodId) {
        _validateResultId  ->  {
          validateResult(_validateResult_statusCodec.decode(protocolBuffer) as ValidationStatus)
        }
      }
    }

    public abstract fun validateResult(status: ValidationStatus)
}
