/*
 * Sends the unlink request for the current object's Twitch account to the server as a SpaceCommand
 * through the object's space, using the buffer from Model.modelProtocolBuffer.
 */
package projects.tanks.multiplatform.panel.model.twitchdrops

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class TwitchAccountModelServer (
    public var model: IModel
) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    public val _unlinkId: Long = 2131928812095685213

    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    public fun unlink () {
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _unlinkId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Nothing is encoded before the flip, so the command carries no argument bytes, and the
        // clear resets the buffer afterwards.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
