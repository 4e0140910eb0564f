/*
 * Converts a ReconnectCC to and from a ProtocolBuffer. Call init first to get the string codec.
 * Decode and encode then handle two fields in the same order: the template string goes through
 * that codec, and the server number goes as a raw 32-bit int.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.reconnect

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.reconnect.ReconnectCC

class CodecReconnectCC : ICodec {
    lateinit var codec_configUrlTemplate : ICodec

    override fun init(protocol: IProtocol) {
        codec_configUrlTemplate =  protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc : ReconnectCC = ReconnectCC()
        cc.configUrlTemplate =  codec_configUrlTemplate.decode(protocolBuffer) as String
        // The int is read straight from the underlying buffer right after the string, so encode
        // must write it in this same position.
        cc.serverNumber = protocolBuffer.buffer.readInt()
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ReconnectCC
        codec_configUrlTemplate.encode(protocolBuffer, cc.configUrlTemplate)
        protocolBuffer.buffer.writeInt(cc.serverNumber)
    }
}
