/*
 * Sends the battlefield model's one outgoing command. sendTimeStatisticsCommand encodes a
 * statistic type and an average FPS value into the buffer that all models share. It then wraps
 * that buffer in a SpaceCommand for the current object and hands it to that object's space for
 * sending.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.fps.FpsStatisticType

class BattlefieldModelServer {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class)

    val _sendTimeStatisticsCommandId: Long = 7686916658208568653

    private var model: IModel

    /**
     * This buffer is shared through Model.modelProtocolBuffer, so each send has to leave it
     * cleared for the next command.
     */
    private var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    /**
     * Both codecs are fetched once here: an enum codec for FpsStatisticType and a type codec for
     * Float. Encoding uses them in that order.
     */
    constructor(model: IModel) {
        this.model = model
        this._sendTimeStatisticsCommand_statisticTypeCodec = protocol.getCodec(EnumCodecInfo(FpsStatisticType::class, false))
        this._sendTimeStatisticsCommand_averageFPSCodec = protocol.getCodec(TypeCodecInfo(Float::class, false))
    }


    private var _sendTimeStatisticsCommand_statisticTypeCodec: ICodec



    private var _sendTimeStatisticsCommand_averageFPSCodec: ICodec

    /**
     * Requires Model.currentObject to be set, since it supplies both the target id and the space.
     * In the buffer, the statistic type comes first and the FPS value second.
     */
    fun sendTimeStatisticsCommand(statisticType: FpsStatisticType, averageFPS: Float) {
        _sendTimeStatisticsCommand_statisticTypeCodec.encode(protocolBuffer, statisticType)
        _sendTimeStatisticsCommand_averageFPSCodec.encode(protocolBuffer, averageFPS)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _sendTimeStatisticsCommandId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        // flip runs after both values are written and before the send. clear runs only after
        // sendCommand returns, so the shared buffer is reset before another command is built.
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
