/*
 * Sends a collect call carrying a GPU flag and a memory total in KB. Each argument is written into
 * the shared protocol buffer by its own codec, a SpaceCommand pairing the current object's id with
 * _collectId is built, and the buffer is flipped, sent through the current object's space and
 * cleared.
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

class MemoryStatisticsModelServer {
    var model: IModel
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    val _collectId: Long = 5066802527695925997L
    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    var _collect_gpuEnabledCodec: ICodec;
    var _collect_totalMemoryKBCodec: ICodec;

    constructor(model: IModel) {
        this.model = model;
        // Both codecs are looked up once per server and reused on every collect call.
        _collect_gpuEnabledCodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false));
        _collect_totalMemoryKBCodec = protocol.getCodec(TypeCodecInfo(Int::class, false));
    }

    /**
     * Model.currentObject must be set before calling, since its id and space are read after
     * encoding.
     */
    fun collect(gpuEnabled: Boolean, totalMemoryKB: Int) {
        _collect_gpuEnabledCodec.encode(protocolBuffer, gpuEnabled);
        _collect_totalMemoryKBCodec.encode(protocolBuffer, totalMemoryKB);
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _collectId, protocolBuffer);
        val space: ISpace  = Model.currentObject.space;
        // flip runs after both values are written and before sendCommand, and clear runs only
        // after sending, leaving the shared buffer empty for the next call.
        protocolBuffer.flip();
        space.commandSender.sendCommand(command);
        protocolBuffer.clear();
    }

}
