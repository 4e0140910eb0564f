/*
 * Converts an AvailableForAllCC to and from a ProtocolBuffer by passing its single Boolean field
 * to the Boolean codec that the protocol supplies, so init must run before decode or encode.
 */
package _codec.projects.tanks.multiplatform.garage.models

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.AvailableForAllCC

class CodecAvailableForAllCC : ICodec {

    /**
     * Only init sets this field, and reading it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var codec_availableForAll: ICodec

    override fun init(protocol: IProtocol) {
        codec_availableForAll = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = AvailableForAllCC()
        cc.availableForAll = codec_availableForAll.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        if ((`object` == null)) {
            throw Exception(("Object is null. Use @ProtocolOptional annotation."))
        }
        // A non-null object that is not an AvailableForAllCC fails this cast with a
        // ClassCastException.
        val cc = `object` as AvailableForAllCC
        codec_availableForAll.encode(protocolBuffer, cc.availableForAll)
    }
}
