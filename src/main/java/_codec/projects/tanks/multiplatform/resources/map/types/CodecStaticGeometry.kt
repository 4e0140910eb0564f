/*
 * Turns a StaticGeometry into protocol bytes and back by passing its single prop list to a list
 * codec obtained from the protocol. init must run before decode or encode, because the lateinit
 * codec field is unset until then and reading it throws.
 */
package _codec.projects.tanks.multiplatform.resources.map.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.resources.map.types.Prop
import projects.tanks.multiplatform.resources.map.types.StaticGeometry

class CodecStaticGeometry : ICodec {

    lateinit var codec_prop: ICodec

    override fun init(protocol: IProtocol) {
        // The list codec wraps the Prop element codec, and decode and encode both go through this
        // one instance, so each Prop is handled by whatever codec the protocol maps that type to.
        this.codec_prop = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Prop::class, false), false))
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = StaticGeometry().apply {
            prop =
                codec_prop.decode(protocolBuffer) as List<Prop>
        }
        return result
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        if (value == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        value as StaticGeometry
        codec_prop.encode(protocolBuffer, value.prop)

    }

}
