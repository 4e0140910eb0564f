/*
 * Sends client-to-server commands for the tank object that Model.currentObject points to. Each
 * method encodes its arguments into the shared Model.modelProtocolBuffer. It then wraps the buffer
 * with the object's id and a command id in a SpaceCommand, flips the buffer, sends the command
 * through the object's space and clears the buffer. Because every method ends by clearing, the
 * next command starts from an empty buffer. The codecs are fetched once, when the instance is
 * built.
 */
package projects.tanks.multiplatform.battlefield.models.user.tank

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.types.TankState

/**
 * Sends tank model commands to the server.
 *
 */

open class TankModelServer(private var model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _deathConfirmationCommandId = 2895186944952018743L
    val _handleCollisionWithOtherTankId = 117278145745427103L
    val _stateCommandId = 4966223566960492015L
    /**
     * This is one buffer shared through Model, not a buffer owned by this instance. A command must
     * be fully encoded and sent before another command begins writing.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    private var _handleCollisionWithOtherTank_otherTankZVelocityCodec: ICodec
    private var _stateCommand_clientTimeCodec: ICodec
    private var _stateCommand_specificationIdCodec: ICodec
    private var _stateCommand_tankStateCodec: ICodec
    init {

        _handleCollisionWithOtherTank_otherTankZVelocityCodec = protocol.getCodec(TypeCodecInfo(Float::class, false))
        _stateCommand_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        _stateCommand_specificationIdCodec = protocol.getCodec(TypeCodecInfo(Short::class, false))
        _stateCommand_tankStateCodec = protocol.getCodec(TypeCodecInfo(TankState::class, false))
    }
    /**
     * Nothing is encoded, so only the object id and command id identify this command.
     */
    fun deathConfirmationCommand() {
        val command = SpaceCommand(Model.currentObject.id, _deathConfirmationCommandId, protocolBuffer)
        val space = Model.currentObject.space
        // The flip comes after the SpaceCommand is built but before sending, so the command reads
        // the encoded bytes. The clear after sending readies the shared buffer for the next
        // command.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    fun handleCollisionWithOtherTank(otherTankZVelocity: Float) {
        _handleCollisionWithOtherTank_otherTankZVelocityCodec.encode(protocolBuffer, otherTankZVelocity)
        val command = SpaceCommand(Model.currentObject.id, _handleCollisionWithOtherTankId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
    /**
     * Fields are encoded in the order clientTime, specificationId, tankState, and the receiver
     * decodes them in that order.
     */
    fun stateCommand(clientTime: Int, specificationId: Short, tankState: TankState) {
        _stateCommand_clientTimeCodec.encode(protocolBuffer, clientTime)
        _stateCommand_specificationIdCodec.encode(protocolBuffer, specificationId)
        _stateCommand_tankStateCodec.encode(protocolBuffer, tankState)
        val command = SpaceCommand(Model.currentObject.id, _stateCommandId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
