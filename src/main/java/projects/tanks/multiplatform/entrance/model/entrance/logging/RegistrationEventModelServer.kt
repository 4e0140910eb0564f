/*
 * Sends one kind of registration event, a single string, to the server for whatever object is
 * current when the call is made. The buffer comes from Model.modelProtocolBuffer, which the other
 * proxies also write into. Each call therefore has to encode, send and clear before any other call
 * uses the buffer.
 */
package projects.tanks.multiplatform.entrance.model.entrance.logging

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 * Encodes method arguments into the shared model buffer and sends them
 * to the server as a space command for the current object.
 */
open class RegistrationEventModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class);
    /**
     * Identifies trackEvent in the outgoing SpaceCommand, alongside the current object's id.
     */
    val _trackEventId: Long = 2691072859496400496L;
    
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer;
    
    var _trackEvent_eCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false));
    
    fun trackEvent(e: String) {
        _trackEvent_eCodec.encode(protocolBuffer, e);
        val command = SpaceCommand(Model.currentObject.id, _trackEventId, protocolBuffer);
        val space: ISpace = Model.currentObject.space;
        // The buffer is flipped after the command is built and before sending. It is cleared after
        // sending, so the next call starts from an empty buffer.
        protocolBuffer.flip();
        space.commandSender.sendCommand(command);
        
        protocolBuffer.clear();
    }
    
}
