/*
 * Sends the rename request for whatever object is Model.currentObject at call time. The nickname
 * is written with a String codec into the buffer taken from Model.modelProtocolBuffer, wrapped in
 * a SpaceCommand under _renameId and sent through that object's space.
 */
package projects.tanks.multiplatform.panel.model.profile.paidrename

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class PaidRenameModelServer(model: IModel) {

    //Services:
    private val protocol by ServiceDelegate(IProtocol::class, null)

    //Constructor params:
    private var model: IModel = model

    //Methods:
    val _renameId = 4804493103575003044L


    //Used technical data:
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    //Method codecs
    private var _rename_newNickNameCodec = protocol.getCodec(TypeCodecInfo(String::class, false))


    fun rename(newNickName: String) {
        _rename_newNickNameCodec.encode(protocolBuffer, newNickName)
        val command = SpaceCommand(Model.currentObject.id, _renameId, protocolBuffer)
        val space = Model.currentObject.space
        // flip switches the written bytes to reading before sending, and the clear afterwards
        // empties the shared buffer so the next call starts with no leftover data.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
