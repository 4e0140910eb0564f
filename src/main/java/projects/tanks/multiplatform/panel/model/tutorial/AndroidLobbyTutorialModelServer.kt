/*
 * Sends passStep to the server. The step ordinal is encoded as an int into the shared model
 * protocol buffer and sent as a SpaceCommand through the current object's space.
 */
package projects.tanks.multiplatform.panel.model.tutorial

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import kotlin.reflect.KClass

open class AndroidLobbyTutorialModelServer(model: IModel) {
    private var model: IModel = model
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    private var protocolBuffer: ProtocolBuffer = Model.getModelProtocolBuffer()
    private val _passStepId: Long = 2834198732148355601L
    fun get_passStepId(): Long {
        return _passStepId
    }
    /**
     * The codec is fetched once, when the object is built, so protocol must already resolve at
     * construction.
     */
    private var _passStep_stepOrdinalCodec: ICodec = protocol.getCodec(TypeCodecInfo(Int::class as KClass<Any>, false))

    fun passStep(stepOrdinal: Int) {
        _passStep_stepOrdinalCodec.encode(protocolBuffer, stepOrdinal)
        val command = SpaceCommand(Model.getCurrentObject().id, _passStepId, protocolBuffer)
        val space: ISpace = Model.getCurrentObject().space
        // The command is built before flip and keeps the same buffer reference. flip readies the
        // buffer for reading, and clear resets it for the next call.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
