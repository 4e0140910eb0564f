/*
 * Converts VikingUltimateCC values to and from a ProtocolBuffer by handing each of its six fields
 * to a codec obtained from the protocol. init must run first to fill the lateinit codec fields.
 * decode and encode then walk the fields in one fixed order: effectEnabled, the three sounds,
 * flame, smoke. The wire layout is set by that order alone, since no field names or tags are
 * written.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking.VikingUltimateCC

class CodecVikingUltimateCC : ICodec {
    lateinit var codec_effectEnabled: ICodec
    lateinit var codec_effectEndSound: ICodec
    lateinit var codec_effectSound: ICodec
    lateinit var codec_effectStartSound: ICodec
    lateinit var codec_flame: ICodec
    lateinit var codec_smoke: ICodec
    /**
     * Each field's codec is looked up by its Kotlin type. The three sound fields all request
     * SoundResource and both textures request TextureResource. Using decode or encode before this
     * runs throws UninitializedPropertyAccessException because the fields are lateinit.
     */
    override fun init(protocol: IProtocol) {
        codec_effectEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
        codec_effectEndSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_effectSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_effectStartSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
        codec_flame = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
        codec_smoke = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    }

    /**
     * Reads fields in exactly the order encode writes them, so moving one line in only one of the
     * two methods shifts every later field. A sub-codec returning an unexpected type fails the
     * cast with ClassCastException.
     */
    override fun decode(protocolBuffer: ProtocolBuffer): Any {
        val result = VikingUltimateCC()
        result.effectEnabled = codec_effectEnabled.decode(protocolBuffer) as Boolean
        result.effectEndSound = codec_effectEndSound.decode(protocolBuffer) as SoundResource
        result.effectSound = codec_effectSound.decode(protocolBuffer) as SoundResource
        result.effectStartSound = codec_effectStartSound.decode(protocolBuffer) as SoundResource
        result.flame = codec_flame.decode(protocolBuffer) as TextureResource
        result.smoke = codec_smoke.decode(protocolBuffer) as TextureResource
        return result
    }

    /**
     * A null object throws before anything is written, and a non-VikingUltimateCC fails the cast,
     * also before writing.
     */
    override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
        if (obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
        val castedValue = obj as VikingUltimateCC
        codec_effectEnabled.encode(protocolBuffer, castedValue.effectEnabled)
        codec_effectEndSound.encode(protocolBuffer, castedValue.effectEndSound)
        codec_effectSound.encode(protocolBuffer, castedValue.effectSound)
        codec_effectStartSound.encode(protocolBuffer, castedValue.effectStartSound)
        codec_flame.encode(protocolBuffer, castedValue.flame)
        codec_smoke.encode(protocolBuffer, castedValue.smoke)
    }
}
