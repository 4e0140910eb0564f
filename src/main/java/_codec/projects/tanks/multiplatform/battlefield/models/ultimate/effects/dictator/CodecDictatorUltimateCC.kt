/*
 * Converts a DictatorUltimateCC to and from a protocol buffer as a fixed sequence of seven fields:
 * activation sound, beam texture, two beam scales, star texture, wave texture and wave size.
 * Resource fields go through sub-codecs that init looks up once. Numeric fields are read and
 * written as doubles directly on the underlying buffer. The stream carries no field tags or names,
 * so decode and encode must walk the fields in the same order, and init must run before either is
 * called.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator.DictatorUltimateCC

class CodecDictatorUltimateCC : ICodec {
  lateinit var codec_activationSound: ICodec

  lateinit var codec_beam: ICodec

  lateinit var codec_star: ICodec

  lateinit var codec_wave: ICodec

  override fun init(protocol: IProtocol) {
    codec_activationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    // The beam, star and wave codecs are all resolved from the same non-optional TextureResource
    // type info, so each of those fields is encoded the same way.
    codec_beam = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_star = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_wave = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = DictatorUltimateCC()
    res.activationSound = codec_activationSound.decode(protocolBuffer) as SoundResource
    res.beam = codec_beam.decode(protocolBuffer) as TextureResource
    // The two scales sit between the beam and star textures in the stream, so moving either read
    // breaks both neighbouring resource decodes.
    res.beamScale = protocolBuffer.buffer.readDouble()
    res.secondaryBeamScale = protocolBuffer.buffer.readDouble()
    res.star = codec_star.decode(protocolBuffer) as TextureResource
    res.wave = codec_wave.decode(protocolBuffer) as TextureResource
    res.waveSize = protocolBuffer.buffer.readDouble()
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, any: Any?) {
    // Null cannot be written because encode emits no presence marker that decode could check, so a
    // null value is rejected before anything reaches the buffer.
    if (any == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val obj = any as DictatorUltimateCC
    codec_activationSound.encode(protocolBuffer, obj.activationSound)
    codec_beam.encode(protocolBuffer, obj.beam)
    protocolBuffer.buffer.writeDouble(obj.beamScale)
    protocolBuffer.buffer.writeDouble(obj.secondaryBeamScale)
    codec_star.encode(protocolBuffer, obj.star)
    codec_wave.encode(protocolBuffer, obj.wave)
    protocolBuffer.buffer.writeDouble(obj.waveSize)
  }
}
