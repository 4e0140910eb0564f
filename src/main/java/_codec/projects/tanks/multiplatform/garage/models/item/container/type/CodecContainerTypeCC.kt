/*
 * Converts ContainerTypeCC to and from a protocol buffer by handing its single type field to an
 * enum codec that init gets from the protocol. init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.container.type

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.EnumCodecInfo
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeCC
import projects.tanks.multiplatform.garage.models.item.container.type.ContainerTypeEnum

class CodecContainerTypeCC : ICodec {

    override fun init(protocol: IProtocol) {
        codec_type = protocol.getCodec(EnumCodecInfo(ContainerTypeEnum::class, false))
    }

    /**
     * This is lateinit, so calling decode or encode before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_type: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = ContainerTypeCC()
        res.type = codec_type.decode(protocolBuffer) as ContainerTypeEnum
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
        // This codec cannot write a null object, so the message tells callers to mark the field
        // optional instead.
        if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        optional as ContainerTypeCC
        codec_type.encode(protocolBuffer, optional.type)
    }
}
