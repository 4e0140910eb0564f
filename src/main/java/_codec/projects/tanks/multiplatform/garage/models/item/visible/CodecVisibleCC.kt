/*
 * Converts a VisibleCC, which holds two Booleans, to and from the protocol buffer using Boolean
 * codecs fetched from the protocol in init. Both fields request the same type info but are kept as
 * separate lateinit fields, and init must run first. Decode reads secret before visible, and
 * encode writes them in that same order.
 */
package _codec.projects.tanks.multiplatform.garage.models.item.visible

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.garage.models.item.visible.VisibleCC

class CodecVisibleCC() : ICodec {
    lateinit var codec_secret: ICodec
    lateinit var codec_visible: ICodec

    override fun init(protocol: IProtocol) {
        codec_secret = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_visible = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = VisibleCC()
        // The bytes carry no field names, so swapping this read with the next would exchange the
        // two flags.
        cc.secret = codec_secret.decode(protocolBuffer) as Boolean
        cc.visible = codec_visible.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // A null object throws instead of being encoded, so the buffer is left untouched.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc: VisibleCC = obj as VisibleCC
        codec_secret.encode(protocolBuffer, cc.secret)
        codec_visible.encode(protocolBuffer, cc.visible)
    }

}
