/*
 * Sends the findUser request for the model it was given. Each call encodes the uid into the buffer
 * obtained in init and wraps it in a SpaceCommand addressed by the current object's id and the
 * method id. It then sends the command through that object's space.
 */
package projects.tanks.multiplatform.battlefield.models.moderation

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

open class BattleModerationModelServer(model: IModel) {
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    val _findUserId: Long = 7295619479267689162L

    private var model: IModel
    private var protocolBuffer: ProtocolBuffer

    private var _findUser_uidCodec: ICodec

    init {
        this.model = model
        this.protocolBuffer = Model.getModelProtocolBuffer()
        _findUser_uidCodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    fun findUser(uid: String) {
        _findUser_uidCodec.encode(protocolBuffer, uid)
        val command: SpaceCommand = SpaceCommand(Model.getCurrentObject().id, _findUserId, protocolBuffer)
        val space: ISpace = Model.getCurrentObject().space
        // flip comes after encoding and before sending. clear comes after sending so that the next
        // call can reuse the same buffer.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
