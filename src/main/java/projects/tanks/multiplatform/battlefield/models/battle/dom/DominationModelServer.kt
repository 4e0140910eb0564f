/*
 * Sends the model's one outgoing call, forceUpdatePoint, by encoding its argument into a shared
 * buffer and dispatching a SpaceCommand for the current object.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.info.TypeCodecInfo

class DominationModelServer {
    private val protocol by ServiceDelegate<IProtocol>()
    
    
    constructor(model: IModel) {
        this.model = model
        _forceUpdatePoint_pointIdCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
    }
    
    var model: IModel
    
    var protocolBuffer = Model.modelProtocolBuffer
    /**
     * The argument is encoded first and the buffer is flipped so it reads from its start. The
     * command is then sent and the buffer cleared, so the next call begins with an empty buffer.
     */
    fun forceUpdatePoint(pointId: Int) {
        _forceUpdatePoint_pointIdCodec.encode(protocolBuffer, pointId)
        val command = SpaceCommand(Model.currentObject.id, _forceUpdatePointId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    
    val _forceUpdatePointId = 308262612840671480L
    var _forceUpdatePoint_pointIdCodec : ICodec
}
