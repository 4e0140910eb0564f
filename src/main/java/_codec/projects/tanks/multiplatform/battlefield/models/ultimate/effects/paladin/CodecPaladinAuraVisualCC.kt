/*
 * Converts a PaladinAuraVisualCC to and from a ProtocolBuffer by passing each of its ten fields to
 * its own sub-codec, which it gets from the protocol. init must run before decode or encode,
 * because each codec_ field is lateinit and reading it unset throws. decode and encode visit the
 * fields in the same fixed order, and the stream has no field names. So if one side is reordered
 * and the other is not, every later field is misread.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.paladin

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.ListCodecInfo
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.ultimate.effects.paladin.PaladinAuraVisualCC

public class CodecPaladinAuraVisualCC : ICodec {
  public lateinit var codec_auraLoopSound: ICodec

  public lateinit var codec_auraOffSound: ICodec

  public lateinit var codec_auraOnSound: ICodec

  public lateinit var codec_blueRay: ICodec

  public lateinit var codec_blueRayTip: ICodec

  public lateinit var codec_covered: ICodec

  public lateinit var codec_heart: ICodec

  public lateinit var codec_redRay: ICodec

  public lateinit var codec_redRayTip: ICodec

  public lateinit var codec_shine: ICodec

  public override fun init(protocol: IProtocol) {
    // All three sound codecs are built from the same SoundResource info, so only their position in
    // the stream tells those fields apart.
    codec_auraLoopSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_auraOffSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_auraOnSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_blueRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_blueRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    // covered is the only collection field: a list codec wrapped around a Long element codec,
    // built with the same false flag as the other fields.
    codec_covered = protocol.getCodec(ListCodecInfo(TypeCodecInfo(Long::class, false), false))
    codec_heart = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_redRay = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_redRayTip = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    codec_shine = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    // Each call makes a new object and fills it in stream order. A sub-codec that returns a
    // different type makes the cast throw ClassCastException.
    val cc: PaladinAuraVisualCC = PaladinAuraVisualCC()
    cc.auraLoopSound = codec_auraLoopSound.decode(protocolBuffer) as SoundResource
    cc.auraOffSound = codec_auraOffSound.decode(protocolBuffer) as SoundResource
    cc.auraOnSound = codec_auraOnSound.decode(protocolBuffer) as SoundResource
    cc.blueRay = codec_blueRay.decode(protocolBuffer) as TextureResource
    cc.blueRayTip = codec_blueRayTip.decode(protocolBuffer) as TextureResource
    // Generic erasure leaves the List<Long> cast unchecked at runtime, so a wrong element type
    // shows up only when an element is read.
    cc.covered = codec_covered.decode(protocolBuffer) as List<Long>
    cc.heart = codec_heart.decode(protocolBuffer) as TextureResource
    cc.redRay = codec_redRay.decode(protocolBuffer) as TextureResource
    cc.redRayTip = codec_redRayTip.decode(protocolBuffer) as TextureResource
    cc.shine = codec_shine.decode(protocolBuffer) as TextureResource
    return cc
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    // The codec writes no presence marker, so a null object is refused here rather than encoded as
    // nothing.
    if (`object` == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val cc = `object` as PaladinAuraVisualCC
    // Writes the fields in exactly the order decode reads them back.
    codec_auraLoopSound.encode(protocolBuffer, cc.auraLoopSound)
    codec_auraOffSound.encode(protocolBuffer, cc.auraOffSound)
    codec_auraOnSound.encode(protocolBuffer, cc.auraOnSound)
    codec_blueRay.encode(protocolBuffer, cc.blueRay)
    codec_blueRayTip.encode(protocolBuffer, cc.blueRayTip)
    codec_covered.encode(protocolBuffer, cc.covered)
    codec_heart.encode(protocolBuffer, cc.heart)
    codec_redRay.encode(protocolBuffer, cc.redRay)
    codec_redRayTip.encode(protocolBuffer, cc.redRayTip)
    codec_shine.encode(protocolBuffer, cc.shine)
  }
}
