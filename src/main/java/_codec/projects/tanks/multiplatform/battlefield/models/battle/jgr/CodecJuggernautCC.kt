/*
 * Serializes a JuggernautCC as four consecutive values, each through its own child codec resolved
 * in init: HUD marker texture, killed sound, spawned sound and current boss object. init must run
 * before decode or encode, because they read lateinit codec fields. decode and encode walk the
 * fields in the same order, so both must change together when a field is added or moved.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.jgr

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.jgr.JuggernautCC

class CodecJuggernautCC
    : ICodec
{
    lateinit var codec_bossHudMarker: ICodec
    
    lateinit var codec_bossKilledSound: ICodec
    
    lateinit var codec_bossSpawnedSound: ICodec
    
    lateinit var codec_currentBoss: ICodec
    
    
	override fun init(protocol: IProtocol) {
        // Here true pairs with the nullable TextureResource? cast in decode, as it does for
        // currentBoss, while both sounds use false and non-null casts.
        codec_bossHudMarker = protocol.getCodec(TypeCodecInfo(TextureResource::class, true))
        codec_bossKilledSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_bossSpawnedSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_currentBoss = protocol.getCodec(TypeCodecInfo(IGameObject::class, true))
    }

	override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc: JuggernautCC = JuggernautCC()
        cc.bossHudMarker = codec_bossHudMarker.decode(protocolBuffer) as TextureResource?
        cc.bossKilledSound = codec_bossKilledSound.decode(protocolBuffer) as SoundResource
        cc.bossSpawnedSound = codec_bossSpawnedSound.decode(protocolBuffer) as SoundResource
        cc.currentBoss = codec_currentBoss.decode(protocolBuffer) as IGameObject?
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) {
            throw Exception("Object is null. Use @ProtocolOptional annotation.")
        }
        val cc = obj as JuggernautCC
        // bossHudMarker and currentBoss may be null here; only the JuggernautCC itself must be
        // non-null.
        codec_bossHudMarker.encode(protocolBuffer, cc.bossHudMarker)
        codec_bossKilledSound.encode(protocolBuffer, cc.bossKilledSound)
        codec_bossSpawnedSound.encode(protocolBuffer, cc.bossSpawnedSound)
        codec_currentBoss.encode(protocolBuffer, cc.currentBoss)
    }
}
