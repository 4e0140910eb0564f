/*
 * Sends the loadTips request to the server. The hashCode is encoded into the shared model protocol
 * buffer, which is then wrapped in a SpaceCommand addressed to the current object and the loadTips
 * method id.
 */
package projects.tanks.multiplatform.panel.model.tips

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import kotlin.reflect.KClass

open class TipsLoaderModelServer(model: IModel) {
    private var model: IModel = model
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
    private val _loadTipsId: Long = 8735842896504496068L
    fun get_loadTipsId(): Long {
        return _loadTipsId
    }
    private var _loadTips_hashCodeCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class as KClass<Any>, false))

    fun loadTips(hashCode: Int) {
        _loadTips_hashCodeCodec.encode(protocolBuffer, hashCode)
        val command = SpaceCommand(Model.getCurrentObject().id, _loadTipsId, protocolBuffer)
        val space: ISpace = Model.getCurrentObject().space
        // flip switches the buffer from writing to reading before it is sent. clear afterwards
        // empties it, so the next call starts from a blank buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
