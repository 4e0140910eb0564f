/*
 * Sends the updateShards request for whichever object is current in Model. The command bundles the
 * object id, this method id and the shared buffer, which is flipped before sending and cleared
 * afterwards.
 */
package projects.tanks.multiplatform.panel.model.shards

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

class ShardsPassiveEarnModelServer {
    val _updateShardsId: Long = 3286075904455193746

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    lateinit var model: IModel

    constructor(model: IModel) {
        this.model = model
    }

    public fun updateShards() {
        val objectS = Model.currentObject
        val commandSpComm = SpaceCommand(objectS.id, _updateShardsId, protocolBuffer)
        val space = objectS.space
        // Flipping switches the buffer from writing to reading so the sender sees its contents;
        // clearing afterwards readies it for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(commandSpComm)
        protocolBuffer.clear()
    }
}
