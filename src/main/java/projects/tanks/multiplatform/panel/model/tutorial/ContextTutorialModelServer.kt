/*
 * Sends context-tutorial requests for the current object to the server: one reports that a
 * tutorial element was viewed, and the other asks for an element's content. Each call encodes the
 * element with its enum codec into the buffer from Model.modelProtocolBuffer. It then wraps the
 * buffer in a SpaceCommand tagged with the object id and a method id, flips it, sends it through
 * the object's space, and clears it.
 */
package projects.tanks.multiplatform.panel.model.tutorial

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElement

public class ContextTutorialModelServer (
    public var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    public val _elementViewedId: Long = 3968531758172467592

    public val _getElementContentId: Long = 7784718053917394645

    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Both element codecs are built when the instance is constructed, so the IProtocol service
     * must already be available at that point.
     */
    public val _elementViewed_elementCodec: ICodec = protocol.getCodec(EnumCodecInfo(ContextTutorialElement::class, (false )))

    public val _getElementContent_elementCodec: ICodec = protocol.getCodec(EnumCodecInfo(ContextTutorialElement::class, (false )))

    public fun elementViewed (element: ContextTutorialElement) {
        _elementViewed_elementCodec.encode(protocolBuffer, element)
        // The command targets whatever Model.currentObject is at the moment of the call.
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _elementViewedId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flipping after encoding lets the sender read from the start of the written bytes, and
        // the clear that follows leaves the buffer empty for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    public fun getElementContent (element: ContextTutorialElement) {
        _getElementContent_elementCodec.encode(protocolBuffer, element)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _getElementContentId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
