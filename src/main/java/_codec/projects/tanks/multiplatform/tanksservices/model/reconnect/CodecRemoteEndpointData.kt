/*
 * Converts a RemoteEndpointData to and from a ProtocolBuffer by passing each field to a codec that
 * init gets from the protocol, so init must run before decode or encode. Both directions use the
 * order host, ports, wsProto. Changing the order on only one side would misread every later field.
 */
package _codec.projects.tanks.multiplatform.tanksservices.model.reconnect

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.tanksservices.model.reconnect.RemoteEndpointData

class CodecRemoteEndpointData : ICodec {
    lateinit var codec_host : ICodec
    lateinit var codec_ports : ICodec
    lateinit var codec_wsProto : ICodec

    override fun init(protocol: IProtocol) {
        codec_host =  protocol.getCodec(TypeCodecInfo(String::class, false))
        // The ports list and its Int elements are both requested as non-nullable, so the list
        // codec is built on the protocol's Int codec.
        codec_ports =  protocol.getCodec(ListCodecInfo(TypeCodecInfo(Int::class, false), false))
        codec_wsProto =  protocol.getCodec(TypeCodecInfo(String::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val data : RemoteEndpointData = RemoteEndpointData()
        data.host =  codec_host.decode(protocolBuffer) as String
        // Generic types are erased, so this cast only checks that a List came back and does not
        // check the element types.
        data.ports =  codec_ports.decode(protocolBuffer) as List<Int>
        data.wsProto =  codec_wsProto.decode(protocolBuffer) as String
        return data
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val data = obj as RemoteEndpointData
        codec_host.encode(protocolBuffer, data.host)
        codec_ports.encode(protocolBuffer, data.ports)
        codec_wsProto.encode(protocolBuffer, data.wsProto)
    }
}
