/*
 * Serializes a BattlePassPackageCC as two strings, description first and then name, each through a
 * String codec that init fetches from the protocol.
 */
package _codec.projects.tanks.multiplatform.panel.model.shop.challenges.battlepass

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.panel.model.shop.challenges.battlepass.BattlePassPackageCC

class CodecBattlePassPackageCC(
) : ICodec
{
    lateinit var codec_description : ICodec
    
    lateinit var codec_name : ICodec
    
    // Must be called before decode or encode; both codecs are lateinit and stay unset until then,
    // so touching them earlier throws.
    override fun init(protocol : IProtocol)
    {
        codec_description = protocol.getCodec(TypeCodecInfo(String::class, false))
        codec_name = protocol.getCodec(TypeCodecInfo(String::class, false))
    }
    
    override fun decode(protocolBuffer : ProtocolBuffer): Any
    {
        val object1 = BattlePassPackageCC()
        // The non-null String casts pair with the false flag passed in init; this read order must
        // match the write order in encode.
        object1.description = codec_description.decode(protocolBuffer) as String
        object1.name = codec_name.decode(protocolBuffer) as String
        return object1
    }
    
    override fun encode(protocolBuffer : ProtocolBuffer, obj : Any?)
    {
        // A null object is rejected here; an object of another type fails at the cast below
        // instead.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castObject = obj as BattlePassPackageCC
        codec_description.encode(protocolBuffer, castObject.description)
        codec_name.encode(protocolBuffer, castObject.name)
    }
}
