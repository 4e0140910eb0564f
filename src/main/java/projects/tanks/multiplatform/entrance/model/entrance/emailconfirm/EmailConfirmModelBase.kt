/*
 * Receives the server's email-confirmation result. The init block creates the outgoing server stub
 * and the enum codec. invoke decodes an incoming call into a ConfirmEmailStatus and hands it to
 * the subclass's confirmEmailStatus.
 */
package projects.tanks.multiplatform.entrance.model.entrance.emailconfirm

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo

abstract class EmailConfirmModelBase : Model<Unit>() {
    lateinit var _confirmEmailStatus_statusCodec: ICodec
    lateinit var server: EmailConfirmModelServer
    private val protocol: IProtocol by ServiceDelegate<IProtocol>(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate<ModelRegistry>(ModelRegistry::class, null)
    override var id = 0L
    var modelId = 1223644484523767160L
    val _confirmEmailStatusId = 7275218816784644373L

    init {
        initCodecs()
        // id is assigned after initCodecs has run, so the model ends up identified by modelId.
        id = modelId
    }
    fun initCodecs() {
        server = EmailConfirmModelServer(this)
        _confirmEmailStatus_statusCodec = protocol.getCodec(EnumCodecInfo(ConfirmEmailStatus::class, false))
    }
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        when(methodId) {
            // Calls with any other methodId match no branch and are silently ignored.
            _confirmEmailStatusId -> {
                // The status is the whole payload. It is read with the codec built in initCodecs,
                // so that codec must exist before invoke runs.
                val status = _confirmEmailStatus_statusCodec.decode(protocolBuffer) as ConfirmEmailStatus
                confirmEmailStatus(status)
            }
        }
    }

    abstract fun confirmEmailStatus(status: ConfirmEmailStatus)
}
