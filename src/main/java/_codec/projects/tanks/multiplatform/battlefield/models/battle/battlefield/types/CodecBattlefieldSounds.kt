/*
 * Serializes BattlefieldSounds as two sound resources in a fixed order: battle finish sound first,
 * kill sound second. Decode reads exactly the sequence that encode writes. Both sub-codecs come
 * from the protocol in init, which has to run first.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.types

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.BattlefieldSounds

class CodecBattlefieldSounds() : ICodec {
    lateinit var codec_battleFinishSound:ICodec
    lateinit var codec_killSound:ICodec
    
    override fun init(protocol: IProtocol) {
        // Unlike the start delay codec, these lookups pass false, and decode casts to the non-null
        // SoundResource to match.
        codec_battleFinishSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_killSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        
    }
    
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val res:BattlefieldSounds = BattlefieldSounds()
        // The cast to a non-null type throws if the sub-codec ever yields null, so a missing sound
        // fails the whole decode.
        res.battleFinishSound = codec_battleFinishSound.decode(protocolBuffer) as SoundResource
        res.killSound = codec_killSound.decode(protocolBuffer) as SoundResource
        return res
    }
    
    override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
        // Rejects a null record outright instead of writing any bytes for it.
        if(`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        
        val obj:BattlefieldSounds = `object` as BattlefieldSounds
        codec_battleFinishSound.encode(protocolBuffer, obj.battleFinishSound)
        codec_killSound.encode(protocolBuffer, obj.killSound)
    }
    
}
