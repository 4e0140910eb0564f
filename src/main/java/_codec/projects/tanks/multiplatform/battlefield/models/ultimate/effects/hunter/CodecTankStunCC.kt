/*
 * Converts a TankStunCC, which holds a single Boolean, to and from a ProtocolBuffer. It uses a
 * Boolean codec that init obtains from the protocol. init must run before any decode or encode
 * call.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.TankStunCC

class CodecTankStunCC : ICodec {
    lateinit var codec_stunned : ICodec
    
    override fun init(protocol: IProtocol) {
        codec_stunned = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any = TankStunCC().apply {
        stunned = codec_stunned.decode(protocolBuffer) as Boolean
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Null is rejected before the cast. A non-TankStunCC object fails the cast with
        // ClassCastException.
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        with(obj as TankStunCC) {
            codec_stunned.encode(protocolBuffer, stunned)
        }
    }
}
