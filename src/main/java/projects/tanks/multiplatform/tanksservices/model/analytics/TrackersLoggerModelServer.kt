/*
 * Sends one string to the server as a tracker log call on the current model object. The string is
 * encoded into the buffer taken from Model and wrapped, with the object's id and a fixed method
 * id, in a SpaceCommand. That command then goes to the command sender of the object's space.
 */
package projects.tanks.multiplatform.tanksservices.model.analytics

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class TrackersLoggerModelServer(model: IModel) {
    public var model: IModel
    init {
        this.model = model
    }
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    public val _logTrackersId: Long = 8295410842997943338L
    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    public var _logTrackers_dataCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    public fun logTrackers(`data`: String) {
        _logTrackers_dataCodec.encode(protocolBuffer, `data`)
        // Model.currentObject must be set when this runs.
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _logTrackersId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Flipped after encoding and before sendCommand.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
