/*
 * Sends the dispatcher model's one outgoing call, dependeciesLoaded, as a SpaceCommand through the
 * current object's space, using an Int codec fetched at construction.
 */
package platform.multiplatform.core.general.spaces.loading.dispatcher

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class DispatcherModelServer(
    internal var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)
    internal var protocolBuffer: ProtocolBuffer
    val _dependeciesLoadedId: Long = 1816792453857564692

    private val _dependeciesLoaded_callbackIdCodec: ICodec

    init{
        protocolBuffer = Model.modelProtocolBuffer
        _dependeciesLoaded_callbackIdCodec = protocol.getCodec( TypeCodecInfo(Int::class, false) )
    }

    /**
     * Encodes callbackId, then builds the command from the id and space of whatever
     * Model.currentObject is at call time. It flips the buffer before sendCommand and clears it
     * only afterwards; keep the order encode, flip, send, clear so that the sender sees the buffer
     * after encoding and before clearing.
     */
    fun dependeciesLoaded(callbackId: Int) {
        _dependeciesLoaded_callbackIdCodec.encode(protocolBuffer, callbackId)
        val command = SpaceCommand(Model.currentObject.id, _dependeciesLoadedId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
