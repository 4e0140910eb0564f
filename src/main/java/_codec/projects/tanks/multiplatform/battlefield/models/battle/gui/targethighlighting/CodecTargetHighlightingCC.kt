/*
 * Moves a TargetHighlightingCC's single enabled flag between the object and a ProtocolBuffer
 * through a Boolean codec that init obtains from the protocol. init must come first, because
 * decode and encode both read that lateinit codec.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battlefield.models.battle.gui.targethighlighting.TargetHighlightingCC

class CodecTargetHighlightingCC
    : ICodec
{
    lateinit var codec_enabled: ICodec
    
    
	override fun init(protocol: IProtocol) {
        codec_enabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    }

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc: TargetHighlightingCC = TargetHighlightingCC()
        cc.enabled = codec_enabled.decode(protocolBuffer) as Boolean
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        // A non-null object of any other class fails here with ClassCastException before anything
        // is written.
        val cc = obj as TargetHighlightingCC
        codec_enabled.encode(protocolBuffer, cc.enabled)
    }
}
