/*
 * Converts a PresentsSettingsCC, which carries the single Boolean receivePresentsEnabled, to and
 * from a ProtocolBuffer. It uses a codec fetched in init, which must run before encode or decode.
 */
package _codec.projects.tanks.multiplatform.panel.model.presents

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.presents.PresentsSettingsCC

public class CodecPresentsSettingsCC : ICodec {
    lateinit var codec_receivePresentsEnabled: ICodec
    
    override public fun init(protocol: IProtocol) {
        codec_receivePresentsEnabled = protocol.getCodec(TypeCodecInfo(kotlin.Boolean::class, false))
    }
    
    override public fun decode(protocolBuffer: ProtocolBuffer): Any {
        val obj = PresentsSettingsCC()
        obj.receivePresentsEnabled = codec_receivePresentsEnabled.decode(protocolBuffer) as Boolean
        return obj
    }
    
    override public fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
        // Rejects null with an exception before the cast, so a missing settings object never
        // reaches the buffer and nothing is written for it.
        if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj = optionalObject as PresentsSettingsCC
        codec_receivePresentsEnabled.encode(protocolBuffer, obj.receivePresentsEnabled)
    }
}
