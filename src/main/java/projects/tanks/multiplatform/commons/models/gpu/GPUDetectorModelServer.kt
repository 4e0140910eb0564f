/*
 * Client-side proxy that reports whether the GPU is enabled. It encodes the flag with a Boolean
 * codec obtained from the protocol service, wraps the buffer in a command addressed to the current
 * object, and sends it through that object's space.
 */
package projects.tanks.multiplatform.commons.models.gpu

import alternativa.ServiceDelegate
import alternativa.client.model.IModel
import alternativa.client.model.impl.Model
import alternativa.client.network.command.SpaceCommand
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

class GPUDetectorModelServer(var model: IModel) {

    private val protocol: IProtocol by ServiceDelegate(IProtocol::class, null)


    val _detectionGPUcompletedId = 3250762871408753730L

    var protocolBuffer: ProtocolBuffer = Model.modelProtocolBuffer

    var _detectionGPUcompleted_gpuEnabledCodec: ICodec = protocol.getCodec(TypeCodecInfo(Boolean::class, false))

    fun detectionGPUcompleted(gpuEnabled: Boolean) {
        // Encode the argument and send it to the server as a command of the current object's space
        _detectionGPUcompleted_gpuEnabledCodec.encode(protocolBuffer, gpuEnabled)
        // Model.currentObject is read twice, so both the id and the space come from whichever
        // object is current when the call is made.
        val command = SpaceCommand(Model.currentObject.id, _detectionGPUcompletedId, protocolBuffer)
        val space = Model.currentObject.space
        protocolBuffer.flip()
        space.commandSender.sendCommand(command)
        protocolBuffer.clear()
    }

}
