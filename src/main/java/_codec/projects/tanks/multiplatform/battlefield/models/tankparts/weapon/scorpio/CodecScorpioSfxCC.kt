/*
 * Converts a ScorpioSfxCC to and from a protocol buffer by delegating each of its seven fields to
 * a codec fetched from the protocol: five sound resources, a primary effects block and a secondary
 * effects block. init must run first to fill the lateinit codec fields. Decode and encode then
 * call those codecs in the same alphabetical field order on one shared buffer, so each nested
 * codec consumes exactly its own bytes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioPrimarySfxCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.scorpio.ScorpioSfxCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher.sfx.RocketLauncherSfxCC

class CodecScorpioSfxCC : ICodec {
    /**
     * Set only by init; any use before init throws UninitializedPropertyAccessException.
     */
    lateinit var codec_closedSound : ICodec
    lateinit var codec_openedSound : ICodec
    lateinit var codec_primary : ICodec
    lateinit var codec_secondary : ICodec
    lateinit var codec_servoSound : ICodec
    lateinit var codec_thirdRocketHitSound : ICodec
    lateinit var codec_thirdRocketShotSound : ICodec

    override fun init(protocol: IProtocol) {
        // The five sound fields request identical type info, so they resolve to whatever codec the
        // protocol holds for SoundResource.
        codec_closedSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_openedSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_primary = protocol.getCodec(TypeCodecInfo(ScorpioPrimarySfxCC::class, false))
        // The secondary block is a RocketLauncherSfxCC, so its layout belongs to that type's
        // codec.
        codec_secondary = protocol.getCodec(TypeCodecInfo(RocketLauncherSfxCC::class, false))
        codec_servoSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_thirdRocketHitSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_thirdRocketShotSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    }


    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val cc = ScorpioSfxCC()
        // Each cast fails with ClassCastException if a nested codec returns a different type.
        cc.closedSound = codec_closedSound.decode(protocolBuffer) as SoundResource
        cc.openedSound = codec_openedSound.decode(protocolBuffer) as SoundResource
        cc.primary = codec_primary.decode(protocolBuffer) as ScorpioPrimarySfxCC
        cc.secondary = codec_secondary.decode(protocolBuffer) as RocketLauncherSfxCC
        cc.servoSound = codec_servoSound.decode(protocolBuffer) as SoundResource
        cc.thirdRocketHitSound = codec_thirdRocketHitSound.decode(protocolBuffer) as SoundResource
        cc.thirdRocketShotSound = codec_thirdRocketShotSound.decode(protocolBuffer) as SoundResource
        return cc
    }

    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        // Only the container is checked for null here; null fields are passed on to the nested
        // codecs unchanged.
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val cc = obj as ScorpioSfxCC
        codec_closedSound.encode(protocolBuffer, cc.closedSound)
        codec_openedSound.encode(protocolBuffer, cc.openedSound)
        codec_primary.encode(protocolBuffer, cc.primary)
        codec_secondary.encode(protocolBuffer, cc.secondary)
        codec_servoSound.encode(protocolBuffer, cc.servoSound)
        codec_thirdRocketHitSound.encode(protocolBuffer, cc.thirdRocketHitSound)
        codec_thirdRocketShotSound.encode(protocolBuffer, cc.thirdRocketShotSound)
    }

}
