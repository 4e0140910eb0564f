/*
 * Sends the real name and ID number to the server. setRealNameAndIDNumber encodes both strings
 * into the shared model buffer and wraps that buffer in a SpaceCommand addressed to
 * Model.currentObject. It then sends the command through that object's space and resets the
 * buffer.
 */
package projects.tanks.multiplatform.panel.model.antiaddiction.alert

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class AntiAddictionAlertModelServer(var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _setRealNameAndIDNumberId: Long = 4828164747247573939
    /**
     * This refers to Model.modelProtocolBuffer, the buffer every model uses to send commands, so a
     * call must finish before other code writes to it.
     */
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    var _setRealNameAndIDNumber_realNameCodec: ICodec = protocol.getCodec(TypeCodecInfo(
            type = String::class,
            optional = false
    ))
    var _setRealNameAndIDNumber_idNumberCodec: ICodec = protocol.getCodec(TypeCodecInfo(
            type = String::class,
            optional = false
    ))

    fun setRealNameAndIDNumber(realName: String, idNumber: String) {
        _setRealNameAndIDNumber_realNameCodec.encode(protocolBuffer, realName)
        _setRealNameAndIDNumber_idNumberCodec.encode(protocolBuffer, idNumber)
        // Model.currentObject must be set when this runs, because both the target id and the
        // sending space come from it.
        val modelCommand = SpaceCommand(Model.currentObject.id, _setRealNameAndIDNumberId, protocolBuffer)
        val space = Model.currentObject.space
        // flip turns the buffer from writing to reading so the sender sees only the two encoded
        // strings.
        protocolBuffer.flip()
        space.commandSender.sendCommand(modelCommand)
        // Clearing afterwards leaves the shared buffer empty for the next command.
        protocolBuffer.clear()
    }
}
