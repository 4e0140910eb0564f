/*
 * Client proxy for four registration UX logging calls. Each method encodes its arguments into the
 * shared model buffer in parameter order, then builds a command with its own method id and the
 * current object's id. It then sends the command and clears the buffer. All codecs are fetched
 * once from the protocol service when the proxy is constructed.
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
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo

/**
 * Encodes method arguments into the shared model buffer and sends them
 * to the server as a space command for the current object.
 */
open class RegistrationUXLoggerModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class);
    /**
     * One method id per call, so the receiver can tell the four commands apart.
     */
    val _initLoggerId: Long = 4019794752111221538L;
    val _logFormActionId: Long = 4942637664036538272L;
    val _logNavigationFinishId: Long = 1099178484391926477L;
    val _logNavigationStartId: Long = 1820626151803307752L;
    
    /**
     * Shared with other model proxies, so no call may leave bytes in it.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer;
    
    /**
     * Each codec serves exactly one argument and is used in the same position that its method
     * encodes it.
     */
    var _initLogger_applicationStartTimeCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false));
    var _initLogger_fromTutorialCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false));
    var _initLogger_fromStandaloneTutorialCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false));
    var _logFormAction_actionCodec: ICodec = protocol.getCodec(EnumCodecInfo(RegistrationUXFormAction::class, false));
    var _logFormAction_additionalCountCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class, false));
    var _logNavigationStart_destinationCodec: ICodec = protocol.getCodec(EnumCodecInfo(RegistrationUXScreen::class, false));
    
    /**
     * Writes the start-time string, then fromTutorial, then fromStandaloneTutorial. For example,
     * initLogger(t, true, false) sends a string followed by two booleans.
     */
    fun initLogger(applicationStartTime: String, fromTutorial: Boolean, fromStandaloneTutorial: Boolean) {
        _initLogger_applicationStartTimeCodec.encode(protocolBuffer, applicationStartTime);
        _initLogger_fromTutorialCodec.encode(protocolBuffer, fromTutorial);
        _initLogger_fromStandaloneTutorialCodec.encode(protocolBuffer, fromStandaloneTutorial);
        val command = SpaceCommand(Model.currentObject.id, _initLoggerId, protocolBuffer);
        val space: ISpace = Model.currentObject.space;
        protocolBuffer.flip();
        space.commandSender.sendCommand(command);
        
        protocolBuffer.clear();
    }
    
    /**
     * The count is always encoded after the action. An action without a meaningful count still
     * sends an Int, for example 0.
     */
    fun logFormAction(action: RegistrationUXFormAction, additionalCount: Int) {
        _logFormAction_actionCodec.encode(protocolBuffer, action);
        _logFormAction_additionalCountCodec.encode(protocolBuffer, additionalCount);
        val command = SpaceCommand(Model.currentObject.id, _logFormActionId, protocolBuffer);
        val space: ISpace = Model.currentObject.space;
        protocolBuffer.flip();
        space.commandSender.sendCommand(command);
        
        protocolBuffer.clear();
    }
    
    /**
     * Nothing is encoded, so the payload is empty only because every earlier call cleared the
     * shared buffer.
     */
    fun logNavigationFinish() {
        
        val command = SpaceCommand(Model.currentObject.id, _logNavigationFinishId, protocolBuffer);
        val space: ISpace = Model.currentObject.space;
        protocolBuffer.flip();
        space.commandSender.sendCommand(command);
        
        protocolBuffer.clear();
    }
    
    /**
     * The destination is written with the RegistrationUXScreen enum codec, which is the only
     * argument sent.
     */
    fun logNavigationStart(destination: RegistrationUXScreen) {
        _logNavigationStart_destinationCodec.encode(protocolBuffer, destination);
        val command = SpaceCommand(Model.currentObject.id, _logNavigationStartId, protocolBuffer);
        val space: ISpace = Model.currentObject.space;
        protocolBuffer.flip();
        space.commandSender.sendCommand(command);
        
        protocolBuffer.clear();
    }
    
}
