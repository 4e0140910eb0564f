/*
 * Sends the parameterless enable and disable calls to the server for the current game object. Each
 * call wraps the shared model protocol buffer in a SpaceCommand addressed by Model.currentObject's
 * id and a method id. It then flips the buffer, sends the command through that object's space and
 * clears the buffer.
 */
package projects.tanks.multiplatform.battlefield.models.user.remoteupdating

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class BattleBotControlModelServer(model: IModel) {
    private var model: IModel

    private var protocolBuffer: ProtocolBuffer

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val `_disableId` = 6790652907586553141L

    val `_enableId` = 3351284243021183594L

    fun disable() {
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, `_disableId`, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // Nothing is encoded before this, so the command carries no arguments. The clear
        // afterwards leaves the shared buffer ready for the next command.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    fun enable() {
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, `_enableId`, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

    init {
        this.model = model
        protocolBuffer = Model.modelProtocolBuffer
    }
}
