/*
 * Base for the server-to-client side of the two-step verification model. Construction sets
 * modelId, and initCodecs then creates the TwoStepVerificationModelServer for outgoing calls,
 * registers the TwoStepVerificationModelCC codec under modelId, and builds one decoder per
 * incoming argument. invoke compares the method id with the two known ids, decodes the arguments
 * from the buffer and passes them to the matching abstract handler. Other ids are ignored.
 */
package projects.tanks.multiplatform.panel.model.twostepverification

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public abstract class TwoStepVerificationModelBase : Model<TwoStepVerificationModelCC>() {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    public lateinit var _transferSecretAndQRCode_dataURICodec: ICodec

    public lateinit var _transferSecretAndQRCode_sharedSecretCodec: ICodec

    public lateinit var _validationStatus_isActivationProcessCodec: ICodec

    public lateinit var _validationStatus_isValidationSuccessCodec: ICodec

    public lateinit var server: TwoStepVerificationModelServer

    public var modelId: Long

    public val _transferSecretAndQRCodeId: Long = 7051126889005555427

    public val _validationStatusId: Long = 7469211907271740690

    override var id: Long = 0

    init {
        // This must come before initCodecs because registration reads modelId, and id switches
        // from 0 to modelId only after the codecs exist.
        modelId = 2252704231082045810
        id = 0
        initCodecs()
        id = modelId
    }

    public fun initCodecs () {
        server = TwoStepVerificationModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(TwoStepVerificationModelCC::class, (false ))))
        _transferSecretAndQRCode_sharedSecretCodec = protocol.getCodec(TypeCodecInfo(String::class, (false )))
        _transferSecretAndQRCode_dataURICodec = protocol.getCodec(TypeCodecInfo(String::class, (false )))
        _validationStatus_isValidationSuccessCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, (false )))
        _validationStatus_isActivationProcessCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, (false )))
    }

    override fun invoke (methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _transferSecretAndQRCodeId) {
            // Arguments are read in sequence from one buffer, and Kotlin evaluates them left to
            // right, so sharedSecret is decoded before dataURI. Swapping them would misread the
            // payload. The non-null casts throw if a decoder returns null.
            transferSecretAndQRCode(_transferSecretAndQRCode_sharedSecretCodec.decode(protocolBuffer) as String, _transferSecretAndQRCode_dataURICodec.decode(protocolBuffer) as String)
        } else if (methodId == _validationStatusId) {
            // In the same way, isValidationSuccess is read before isActivationProcess.
            validationStatus(_validationStatus_isValidationSuccessCodec.decode(protocolBuffer) as Boolean, _validationStatus_isActivationProcessCodec.decode(protocolBuffer) as Boolean)
        }
    }

    public abstract fun transferSecretAndQRCode (sharedSecret: String, dataURI: String)

    public abstract fun validationStatus (isValidationSuccess: Boolean, isActivationProcess: Boolean)
}
