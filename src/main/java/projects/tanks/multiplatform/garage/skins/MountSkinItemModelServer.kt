/*
 * Sends a mount-skin request for the item object the model is currently working on. mountSkin
 * encodes the skin into the buffer shared through Model.modelProtocolBuffer and wraps it in a
 * SpaceCommand tagged with _mountSkinId. It then hands the command to the object's space for
 * sending.
 */
package projects.tanks.multiplatform.garage.skins

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class MountSkinItemModelServer(model : IModel) {

    private val protocol : IProtocol by ServiceDelegate(IProtocol::class)
    
    private val _mountSkinId = 5640089407206964628L

    var model : IModel = model

    var protocolBuffer : ProtocolBuffer = Model.modelProtocolBuffer
    
    /**
     * This codec is resolved once, at construction; protocol is declared above it, so it is
     * available.
     */
    var _mountSkin_skinCodec : ICodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))

    fun get_mountSkinId() : Long {
        return _mountSkinId;
    }

    /**
     * Model.currentObject must be set before this is called. The buffer is flipped before sending.
     * Clearing it afterwards keeps this payload out of the next command built on the same buffer.
     */
    fun mountSkin(skin : IGameObject) {
        _mountSkin_skinCodec.encode(protocolBuffer, skin);
        var command = SpaceCommand(Model.currentObject.id, _mountSkinId, protocolBuffer);
        var space = Model.currentObject.space;
        protocolBuffer.flip();
        space.commandSender.sendCommand(command);
        protocolBuffer.clear();
    }

}
