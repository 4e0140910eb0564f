/*
 * Serializes ContainerCC, which carries a list of Long values called objects, through a list codec
 * fetched once in init. decode builds a fresh ContainerCC and fills only that one field.
 */
package _codec.projects.tanks.multiplatform.clans.container

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo

public class CodecContainerCC : ICodec {
    public lateinit var codec_objects: ICodec

    override fun init(protocol: IProtocol) {
        // The list codec is requested with its second flag set, unlike the element codec for Long.
        codec_objects = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), true))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = projects.tanks.multiplatform.clans.container.ContainerCC()
        // The cast is to a nullable list, so objects may be null here even though the container
        // itself may not.
        res.objects = codec_objects.decode(protocolBuffer) as List<Long>?
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castObj = obj as projects.tanks.multiplatform.clans.container.ContainerCC
        codec_objects.encode(protocolBuffer, castObj.objects)
    }

}
