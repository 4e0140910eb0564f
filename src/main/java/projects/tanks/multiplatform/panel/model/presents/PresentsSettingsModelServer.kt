/*
 * Sends the receive-presents flag for the current object. setReceivePresents encodes the flag with
 * a Boolean codec into the model's buffer and sends the buffer as a command to that object's
 * space.
 */
package projects.tanks.multiplatform.panel.model.presents

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

/**
 Настройки подарков.
 */
class PresentsSettingsModelServer(@JvmField var model: IModel) {
    private val protocol by ServiceDelegate(IProtocol::class, null)

    val _setReceivePresentsId: Long = 7969445392385139569
    @JvmField
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * The codec is looked up once at construction, which works only because protocol is declared
     * above it.
     */
    @JvmField
    var _setReceivePresents_enabledCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

    /**
     * The order is encode, build the command, flip(), send, then clear(), so the buffer is empty
     * again for the next call. For example, passing true sends one encoded Boolean.
     */
    fun setReceivePresents(enabled: Boolean) {
        this._setReceivePresents_enabledCodec.encode(this.protocolBuffer, enabled)
        val command = SpaceCommand(Model.currentObject.id, this._setReceivePresentsId, this.protocolBuffer)
        val space = Model.currentObject.space
        this.protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        this.protocolBuffer.clear()
    }
}
