/*
 * Sends two client-to-server calls for the current game object: a collision report against another
 * tank and a timed state update. The constructor resolves one codec per argument once. Each call
 * encodes its arguments in order into protocolBuffer, wraps that buffer in a SpaceCommand
 * addressed by Model.currentObject and a fixed method id, then flips it, sends it through the
 * object's space and clears it. Calls need Model.currentObject to be set.
 */
package projects.tanks.multiplatform.battlefield.models.user.remoteupdating

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.types.TankState

class RemoteTankStateUpdatingModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)

    /**
     * Method ids carried in each SpaceCommand; they must match the ids the receiving side
     * dispatches on.
     */
    val _handleCollisionWithOtherTankId: Long = 2585527817938253458L
    val _setStateId: Long = 5884941380397443949L

    var model: IModel

    var protocolBuffer: ProtocolBuffer
    var _handleCollisionWithOtherTank_botUserCodec: ICodec
    var _handleCollisionWithOtherTank_otherTankZVelocityCodec: ICodec
    var _setState_clientTimeCodec: ICodec
    var _setState_stateCodec: ICodec

    init {
        this.model = model
        this.protocolBuffer = Model.getModelProtocolBuffer()
        this._handleCollisionWithOtherTank_botUserCodec = protocol.getCodec(TypeCodecInfo(IGameObject::class, false))
        this._handleCollisionWithOtherTank_otherTankZVelocityCodec = protocol.getCodec(TypeCodecInfo(Float::class, false))
        this._setState_clientTimeCodec = protocol.getCodec(TypeCodecInfo(Int::class, false))
        this._setState_stateCodec = protocol.getCodec(TypeCodecInfo(TankState::class, false))
    }

    /**
     * The payload is the bot user object followed by the Float velocity, and this encode order is
     * the wire layout.
     */
    fun handleCollisionWithOtherTank(botUser: IGameObject, otherTankZVelocity: Float) {
        _handleCollisionWithOtherTank_botUserCodec.encode(this.protocolBuffer, botUser)
        _handleCollisionWithOtherTank_otherTankZVelocityCodec.encode(this.protocolBuffer, otherTankZVelocity)
        val command = SpaceCommand(Model.currentObject.id, _handleCollisionWithOtherTankId, this.protocolBuffer)
        val space = Model.currentObject.space
        // The command was built around this same buffer, so flipping it here readies what was
        // written for sending.
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        // Clearing after the send leaves the buffer empty for the next call on this instance.
        this.protocolBuffer.clear()
    }

    /**
     * The payload is clientTime followed by state, encoded in that order.
     */
    fun setState(clientTime: Int, state: TankState) {
        _setState_clientTimeCodec.encode(this.protocolBuffer, clientTime)
        _setState_stateCodec.encode(this.protocolBuffer, state)
        val command = SpaceCommand(Model.currentObject.id, _setStateId, this.protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }

}
