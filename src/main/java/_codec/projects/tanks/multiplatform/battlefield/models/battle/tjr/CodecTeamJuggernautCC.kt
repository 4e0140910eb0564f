/*
 * Reads and writes TeamJuggernautCC: two HUD marker textures, the boss killed and spawned sounds,
 * and the current boss object of each team. init fetches one delegate codec per field from the
 * protocol. decode and encode then pass the buffer through those delegates in one fixed field
 * order, so both sides must keep that order for the bytes to line up.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.tjr

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.battle.tjr.TeamJuggernautCC

class CodecTeamJuggernautCC : ICodec {
    /**
     * The delegate codecs are lateinit, so init must run before decode or encode, or the first
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var codec_blueBossHudMarker: ICodec
    lateinit var codec_bossKilledSound: ICodec
    lateinit var codec_bossSpawnedSound: ICodec
    lateinit var codec_currentBossTeamA: ICodec
    lateinit var codec_currentBossTeamB: ICodec
    lateinit var codec_redBossHudMarker: ICodec

    override fun init(protocol: IProtocol) {
        // The textures and game objects get a true flag and the sounds get false, which matches
        // decode: it casts the first group to nullable types and the sounds to non-null ones.
        codec_blueBossHudMarker = protocol.getCodec(
                TypeCodecInfo(TextureResource::class, true)
        )
        codec_bossKilledSound = protocol.getCodec(
                TypeCodecInfo(SoundResource::class, false)
        )
        codec_bossSpawnedSound = protocol.getCodec(
                TypeCodecInfo(SoundResource::class, false)
        )
        codec_currentBossTeamA = protocol.getCodec(
                TypeCodecInfo(IGameObject::class, true)
        )
        codec_currentBossTeamB = protocol.getCodec(
                TypeCodecInfo(IGameObject::class, true)
        )
        codec_redBossHudMarker = protocol.getCodec(
                TypeCodecInfo(TextureResource::class, true)
        )
    }

    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        // Fields are read in alphabetical order of name, from blueBossHudMarker to
        // redBossHudMarker, the same order encode writes them.
        val obj = TeamJuggernautCC()
        obj.blueBossHudMarker = codec_blueBossHudMarker.decode(protocolBuffer) as TextureResource?
        obj.bossKilledSound = codec_bossKilledSound.decode(protocolBuffer) as SoundResource
        obj.bossSpawnedSound = codec_bossSpawnedSound.decode(protocolBuffer) as SoundResource
        obj.currentBossTeamA = codec_currentBossTeamA.decode(protocolBuffer) as IGameObject?
        obj.currentBossTeamB = codec_currentBossTeamB.decode(protocolBuffer) as IGameObject?
        obj.redBossHudMarker = codec_redBossHudMarker.decode(protocolBuffer) as TextureResource?
        return obj
    }

    override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
        // A null top-level value is refused with an exception rather than written, while the
        // nullable fields inside are handed to their delegate codecs.
        if (value == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val obj: TeamJuggernautCC = value as TeamJuggernautCC
        codec_blueBossHudMarker.encode(protocolBuffer, obj.blueBossHudMarker)
        codec_bossKilledSound.encode(protocolBuffer, obj.bossKilledSound)
        codec_bossSpawnedSound.encode(protocolBuffer, obj.bossSpawnedSound)
        codec_currentBossTeamA.encode(protocolBuffer, obj.currentBossTeamA)
        codec_currentBossTeamB.encode(protocolBuffer, obj.currentBossTeamB)
        codec_redBossHudMarker.encode(protocolBuffer, obj.redBossHudMarker)
    }
}
