/*
 * Turns a MammothUltimateCC into bytes on a ProtocolBuffer and back. Ten fields go through
 * sub-codecs that init takes from the protocol. effectRadius has no codec and goes straight to the
 * underlying buffer as a raw float. init must run first to fill the lateinit codec fields. decode
 * and encode then walk the same field sequence, and that sequence is the wire layout. Any change
 * to one method's order must be mirrored in the other.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth.MammothUltimateCC

public class CodecMammothUltimateCC : ICodec {
  public lateinit var codec_active: ICodec

  public lateinit var codec_effectLoopSound: ICodec

  public lateinit var codec_effectSparks1Sound: ICodec

  public lateinit var codec_effectSparks2Sound: ICodec

  public lateinit var codec_effectSparks3Sound: ICodec

  public lateinit var codec_effectSparks4Sound: ICodec

  public lateinit var codec_effectStartSound: ICodec

  public lateinit var codec_effectStopSound: ICodec

  public lateinit var codec_heart: ICodec

  public lateinit var codec_shine: ICodec

  public lateinit var codec_sparkles: ICodec

  /**
   * Looks up the codecs for active, the six sound fields and the three textures. No codec is
   * fetched for effectRadius. decode or encode before this call throws, since the lateinit fields
   * are unset.
   */
  public override fun init(protocol: IProtocol) {
    codec_active = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_effectLoopSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_effectSparks1Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_effectSparks2Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_effectSparks3Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_effectSparks4Sound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_effectStartSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_effectStopSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_heart =
        protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_shine =
        protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_sparkles =
        protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = MammothUltimateCC()
    // Casting to the non-null Boolean means a null from the codec fails here with an exception.
    cc.active = codec_active.decode(protocolBuffer) as Boolean
    cc.effectLoopSound = codec_effectLoopSound.decode(protocolBuffer) as SoundResource
    // effectRadius is read as a raw float from the underlying buffer, sitting between the loop
    // sound and the first sparks sound. If this line moves, every later field reads shifted bytes.
    cc.effectRadius = protocolBuffer.buffer.readFloat()
    // The four sparks sounds and the start and stop sounds each come from their own codec
    // instance. All six were requested with the same SoundResource type info.
    cc.effectSparks1Sound = codec_effectSparks1Sound.decode(protocolBuffer) as SoundResource
    cc.effectSparks2Sound = codec_effectSparks2Sound.decode(protocolBuffer) as SoundResource
    cc.effectSparks3Sound = codec_effectSparks3Sound.decode(protocolBuffer) as SoundResource
    cc.effectSparks4Sound = codec_effectSparks4Sound.decode(protocolBuffer) as SoundResource
    cc.effectStartSound = codec_effectStartSound.decode(protocolBuffer) as SoundResource
    cc.effectStopSound = codec_effectStopSound.decode(protocolBuffer) as SoundResource
    // The three textures come last in the stream. A texture codec that yields null fails the
    // non-null cast.
    cc.heart = codec_heart.decode(protocolBuffer) as TextureResource
    cc.shine = codec_shine.decode(protocolBuffer) as TextureResource
    cc.sparkles = codec_sparkles.decode(protocolBuffer) as TextureResource
    return cc
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
    // A null value is refused with an exception instead of being written as nothing. A non-null
    // value of another type fails at the cast below.
    if(value == null)
    {
      throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val cc = value as MammothUltimateCC
    codec_active.encode(protocolBuffer, cc.active)
    codec_effectLoopSound.encode(protocolBuffer, cc.effectLoopSound)
    // The raw float write must stay right after the loop sound. That keeps it at the position
    // where decode expects effectRadius.
    protocolBuffer.buffer.writeFloat(cc.effectRadius)
    // The remaining writes follow decode's order one for one, so a round trip rebuilds the same
    // field values.
    codec_effectSparks1Sound.encode(protocolBuffer, cc.effectSparks1Sound)
    codec_effectSparks2Sound.encode(protocolBuffer, cc.effectSparks2Sound)
    codec_effectSparks3Sound.encode(protocolBuffer, cc.effectSparks3Sound)
    codec_effectSparks4Sound.encode(protocolBuffer, cc.effectSparks4Sound)
    codec_effectStartSound.encode(protocolBuffer, cc.effectStartSound)
    codec_effectStopSound.encode(protocolBuffer, cc.effectStopSound)
    codec_heart.encode(protocolBuffer, cc.heart)
    codec_shine.encode(protocolBuffer, cc.shine)
    codec_sparkles.encode(protocolBuffer, cc.sparkles)
  }
}
