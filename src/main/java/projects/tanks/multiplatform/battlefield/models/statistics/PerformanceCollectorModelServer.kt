/*
 * Sends one PerformanceData report per collect call. The report is encoded into the shared
 * protocol buffer by a codec fetched once in the constructor, wrapped in a SpaceCommand with the
 * current object's id and _collectId, then the buffer is flipped, sent through the current
 * object's space and cleared.
 */
package projects.tanks.multiplatform.battlefield.models.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class PerformanceCollectorModelServer {
    var model: IModel
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _collectId: Long = 1364305615480649510L
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    var _collect_dataCodec: ICodec;

    constructor(model: IModel) {
        this.model = model;
        _collect_dataCodec = protocol.getCodec(TypeCodecInfo(PerformanceData::class, false));
    }

    /**
     * Model.currentObject must be set when this runs; the whole data object goes through one
     * codec.
     */
    fun collect(data: PerformanceData) {
        _collect_dataCodec.encode(protocolBuffer, data);
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _collectId, protocolBuffer);
        val space: ISpace  = Model.currentObject.space;
        // The order is encode, flip, send, clear, so each call begins with an empty buffer.
        protocolBuffer.flip();
        space.commandSender.sendCommand(command);
        protocolBuffer.clear();
    }

}
