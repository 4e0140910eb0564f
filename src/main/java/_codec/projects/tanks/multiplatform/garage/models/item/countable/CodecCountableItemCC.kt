/*
 * Reads and writes CountableItemCC as a raw integer count followed by a Boolean, which goes
 * through a codec that init gets from the protocol. encode and decode must keep this field order,
 * because the buffer carries no field tags.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.countable

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC

class CodecCountableItemCC : ICodec {

    override fun init(protocol: IProtocol) {
        codec_hideIfCountEqualZero = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    /**
     * init must set this before the first decode or encode, or the lateinit access throws.
     */
    lateinit var codec_hideIfCountEqualZero: ICodec

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res = CountableItemCC()
        res.count = protocolBuffer.buffer.readInt()
        res.hideIfCountEqualZero = codec_hideIfCountEqualZero.decode(protocolBuffer) as Boolean
        return res
    }

    override fun encode(protocolBuffer: ProtocolBuffer, optional: Any?) {
        if (optional == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        optional as CountableItemCC
        protocolBuffer.buffer.writeInt(optional.count)
        codec_hideIfCountEqualZero.encode(protocolBuffer, optional.hideIfCountEqualZero)
    }
}
