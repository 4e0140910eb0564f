/*
 * Sends the removePresent call for Model.currentObject. The present id is encoded as a
 * non-optional Long into the model buffer, wrapped in a SpaceCommand with this call's method id,
 * and sent through the current object's space.
 */
package projects.tanks.multiplatform.garage.models.garage.present

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class PresentGivenModelServer(model: IModel) {

    private val protocol:  IProtocol by ServiceDelegate(IProtocol::class, null)

    val _removePresentId: Long =  4525319842983061054L
    var model: IModel = model
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    var _removePresent_presentIdCodec: ICodec

    init {
        _removePresent_presentIdCodec = protocol.getCodec(TypeCodecInfo(Long::class, false))
    }

    fun removePresent(presentId: Long) {
        _removePresent_presentIdCodec.encode(protocolBuffer, presentId)
        val command = SpaceCommand(Model.currentObject.id, this._removePresentId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flip runs after encoding and before sending so the buffer can be read. Clear afterwards
        // empties it for the next encoding.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
