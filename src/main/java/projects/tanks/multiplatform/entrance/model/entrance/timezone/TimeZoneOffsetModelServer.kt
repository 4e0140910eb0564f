/*
 * Sends a zone string from the client to the server for whichever object is current when the call
 * is made. setZoneOffset encodes the string into the model buffer and wraps it in a SpaceCommand
 * tagged with _setZoneOffsetId. It then hands the command to the current object's space for
 * sending.
 */
package projects.tanks.multiplatform.entrance.model.entrance.timezone

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

@Suppress("RedundantModalityModifier", "PrivatePropertyName", "LocalVariableName", "RemoveRedundantQualifierName", "MemberVisibilityCanBePrivate", "unused", "LeakingThis")
public open class TimeZoneOffsetModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    public final val _setZoneOffsetId: Long = 4091278427760769105L

    public var model: IModel = model

    public var protocolBuffer: ProtocolBuffer =   Model.getModelProtocolBuffer()

    public var _setZoneOffset_zoneCodec: ICodec =  protocol.getCodec(TypeCodecInfo(String::class, false))

    public fun setZoneOffset(zone: String) {
        _setZoneOffset_zoneCodec.encode(protocolBuffer, zone)
        val command = SpaceCommand(Model.getCurrentObject().id, _setZoneOffsetId, protocolBuffer)
        val space = Model.getCurrentObject().space
        // Flip switches the buffer from writing to reading so the sender sees the encoded zone.
        // Clear afterwards resets it so the next call starts from an empty buffer, since every
        // call reuses this same buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
