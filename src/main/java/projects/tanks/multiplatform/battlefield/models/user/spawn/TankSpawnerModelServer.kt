/*
 * Sends three spawn-related calls for Model.currentObject to the server. confirmSpawn encodes a
 * Short incarnation id into the buffer, while the other two encode nothing and send only their
 * method id. Each call builds a SpaceCommand around protocolBuffer, then flips it, sends it
 * through the object's space and clears it, so the next call starts empty.
 */
package projects.tanks.multiplatform.battlefield.models.user.spawn

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class TankSpawnerModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    val _confirmSpawnId: Long = 6199716760715904819L
    val _readyToSpawnCommandId: Long = 9209552134071208874L
    val _setReadyToPlaceId: Long = 1601257880117586925L

    var model: IModel

    var protocolBuffer: ProtocolBuffer
    var _confirmSpawn_incarnationIdCodec: ICodec

    init {
        this.model = model
        this.protocolBuffer = Model.getModelProtocolBuffer()
        this._confirmSpawn_incarnationIdCodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
    }

    /**
     * The incarnation id is the only value written to the payload.
     */
    fun confirmSpawn(incarnationId: Short) {
        _confirmSpawn_incarnationIdCodec.encode(this.protocolBuffer, incarnationId)
        val command = SpaceCommand(Model.currentObject.id, _confirmSpawnId, this.protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }

    /**
     * No arguments are encoded before the flip, but the command is still sent.
     */
    fun readyToSpawnCommand() {
        val command = SpaceCommand(Model.currentObject.id, _readyToSpawnCommandId, this.protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }

    /**
     * Follows the same no-argument pattern as readyToSpawnCommand, with its own method id.
     */
    fun setReadyToPlace() {
        val command = SpaceCommand(Model.currentObject.id, _setReadyToPlaceId, this.protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }

}
