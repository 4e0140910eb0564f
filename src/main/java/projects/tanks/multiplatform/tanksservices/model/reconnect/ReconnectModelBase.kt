/*
 * Base for the reconnect model, which routes incoming server calls to abstract handlers.
 * Construction runs initCodecs, which creates the outgoing server sender, registers the
 * ReconnectCC constructor codec under modelId and fetches codecs for the RemoteEndpointData and
 * String arguments. It then sets objectId to modelId. invoke compares the method id with three
 * fixed ids, decodes any argument with the matching codec and calls the subclass handler.
 */
package projects.tanks.multiplatform.tanksservices.model.reconnect

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

abstract class ReconnectModelBase : Model<ReconnectCC>() {

    lateinit var server: ReconnectModelServer
    /**
     * Both argument codecs are assigned only in initCodecs, so invoke relies on construction
     * having finished.
     */
    lateinit var _reconnectFast_remoteEndpointDataCodec: ICodec
    lateinit var _setSingleEntranceHash_hashCodec: ICodec
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)
    var modelId: Long = 6492191529573968679L
    private var objectId: Long = 0
    override var id: Long
        get() {
        return objectId
    }
        set(id) {
        objectId = id
    }


    val _reconnectFastId: Long = 4504535536312151081L
    val _serverReadyToReconnectId: Long = 7527028540450286632L
    val _setSingleEntranceHashId: Long = 6849385989777486034L

    /**
     * An id matching none of the three constants is ignored and the buffer is left unread.
     * serverReadyToReconnect takes no argument, so nothing is decoded for it. Each decoded value
     * is cast to the handler's parameter type, so a value of another type throws
     * ClassCastException.
     */
    override fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        if (methodId == _reconnectFastId) {
            val remoteEndpointData = _reconnectFast_remoteEndpointDataCodec.decode(protocolBuffer) as RemoteEndpointData
            reconnectFast(remoteEndpointData)
        } else if (methodId == _serverReadyToReconnectId) {
            serverReadyToReconnect()
        } else if (methodId == _setSingleEntranceHashId) {
            val hash = _setSingleEntranceHash_hashCodec.decode(protocolBuffer) as String
            setSingleEntranceHash(hash)
        }
    }


    abstract fun reconnectFast(remoteEndpointData: RemoteEndpointData)

    abstract fun serverReadyToReconnect()

    abstract fun setSingleEntranceHash(hash: String)

    fun initCodecs() {
        server = ReconnectModelServer(this)
        this.modelRegistry.registerModelConstructorCodec(
            modelId,
            this.protocol.getCodec(
                TypeCodecInfo(
                    ReconnectCC::class, false
                )
            )
        )
        // These codecs must be set here because invoke reads them without checking.
        _reconnectFast_remoteEndpointDataCodec =
            this.protocol.getCodec(TypeCodecInfo(RemoteEndpointData::class, false))
        _setSingleEntranceHash_hashCodec = this.protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    init {
        initCodecs()
        objectId = modelId
    }


}
