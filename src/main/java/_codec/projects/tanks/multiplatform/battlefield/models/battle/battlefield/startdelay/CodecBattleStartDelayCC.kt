/*
 * Reads and writes a BattleStartDelayCC as two values in a fixed order: the start message string
 * first, then the start sound resource. Both sub-codecs are fetched from the protocol in init,
 * which must run before any decode or encode call, or the lateinit fields throw.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.startdelay

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.startdelay.BattleStartDelayCC

class CodecBattleStartDelayCC() : ICodec {
    lateinit var codec_battleStartMessage:ICodec
    lateinit var codec_battleStartSound:ICodec
    
    override fun init(protocol: IProtocol) {
        // Both lookups pass true as the second TypeCodecInfo argument, which matches the nullable
        // String? and SoundResource? casts in decode.
        codec_battleStartMessage = protocol.getCodec(TypeCodecInfo(String::class, true))
        codec_battleStartSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
        
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res:BattleStartDelayCC = BattleStartDelayCC()
        res.battleStartMessage = codec_battleStartMessage.decode(protocolBuffer) as String?
        res.battleStartSound = codec_battleStartSound.decode(protocolBuffer) as SoundResource?
        return res
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // A null top-level object is refused here, while its two fields are handed to their codecs
        // as they are, null or not.
        if(`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
        val obj:BattleStartDelayCC = `object` as BattleStartDelayCC
        codec_battleStartMessage.encode(protocolBuffer, obj.battleStartMessage)
        codec_battleStartSound.encode(protocolBuffer, obj.battleStartSound)
    }
    
}
