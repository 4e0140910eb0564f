/*
 * Sends a GPU report string to the server on the current model object. logGpuReport encodes the
 * string with a String codec that is looked up at construction. It builds a SpaceCommand from the
 * current object's id, a fixed method id and the buffer taken from Model, then sends it through
 * that object's space.
 */
package projects.tanks.multiplatform.tanksservices.model.gpustat

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.client.type.ISpace
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

public class GpuReportModelServer(model: IModel) {
    public var model: IModel
    init {
        this.model = model
    }
    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)
    public val _logGpuReportId: Long = 3374349494609106254L
    public var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer
    /**
     * Needs the protocol service to be available when this server is constructed.
     */
    public var _logGpuReport_reportCodec: ICodec = protocol.getCodec(TypeCodecInfo(String::class, false))
    public fun logGpuReport(report: String) {
        _logGpuReport_reportCodec.encode(protocolBuffer, report)
        val command: SpaceCommand = SpaceCommand(Model.currentObject.id, _logGpuReportId, protocolBuffer)
        val space: ISpace = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }
}
