/*
 * Turns server calls for the clan incoming notificator model into two abstract callbacks that each
 * take a user id. At construction, initCodecs builds the server proxy and registers the
 * ContainerCC constructor codec under modelId before id is set. Both methods read their id
 * straight from the buffer as a long, so no payload codec is kept.
 */
package projects.tanks.multiplatform.clans.clan.incomingnotificator

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import alternativa.client.registry.ModelRegistry
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.clans.container.ContainerCC

// Client side base of the clan incoming notificator model; dispatches server method calls by method id.
abstract class ClanIncomingNotificatorModelBase : Model<ContainerCC>() {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private val modelRegistry: ModelRegistry by ServiceDelegate(ModelRegistry::class, null)

    lateinit var server: ClanIncomingNotificatorModelServer
    var modelId = 6220257539261493170L
    val _onAddingId = 203455778751335299L
    val _onRemovedId = 6307129156416084158L
    override var id: Long = 0

    init {
		initCodecs()
        this.id = modelId
    }

    fun initCodecs() {
        server = ClanIncomingNotificatorModelServer(this)
        modelRegistry.registerModelConstructorCodec(modelId, protocol.getCodec(TypeCodecInfo(ContainerCC::class, false)))
    }

    override operator fun invoke(methodId: Long, protocolBuffer: ProtocolBuffer) {
        // A method id that matches neither constant falls through both checks and is ignored.
        if (methodId == _onAddingId) {
            onAdding(protocolBuffer.buffer.readLong())
           return
        }

        if (methodId == _onRemovedId) {
            onRemoved(protocolBuffer.buffer.readLong())
           return
        }

    }

    abstract fun onAdding(userId: Long)
    abstract fun onRemoved(userId: Long)

}
