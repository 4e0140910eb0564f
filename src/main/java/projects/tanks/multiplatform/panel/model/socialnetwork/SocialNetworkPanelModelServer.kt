/*
 * Sends the social network panel's requests to the server. Its only request, removeLink, encodes
 * the social network id into the buffer taken from Model.modelProtocolBuffer. It then sends that
 * buffer as a command addressed to Model.currentObject.
 */
package projects.tanks.multiplatform.panel.model.socialnetwork

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class SocialNetworkPanelModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    var protocolBuffer: ProtocolBuffer
    init {
        protocolBuffer = Model.modelProtocolBuffer
    }
    
    var _removeLink_socialNetworkIdCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    val _removeLinkId: Long = 6762491317618719533L
    
    fun removeLink(socialNetworkId: String) {
        _removeLink_socialNetworkIdCodec.encode(protocolBuffer, socialNetworkId)
        // Uses the current object's id and space, so Model.currentObject must be the panel's
        // object when removeLink is called.
        val command = SpaceCommand(Model.currentObject.id, _removeLinkId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Order matters: encode first, flip before sendCommand, clear after it, which leaves the
        // buffer ready for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
