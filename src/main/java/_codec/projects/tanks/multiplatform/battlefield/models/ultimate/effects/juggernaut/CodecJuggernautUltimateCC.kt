/*
 * Turns a JuggernautUltimateCC into bytes on a ProtocolBuffer and back, handing each field to a
 * sub-codec taken from the protocol. init must run before decode or encode. Both methods handle
 * the four fields in the same order, and that order is the wire layout.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut.JuggernautUltimateCC

public class CodecJuggernautUltimateCC : ICodec {
  public lateinit var codec_activateSound: ICodec

  public lateinit var codec_negativeColorTransform: ICodec

  public lateinit var codec_positiveColorTransform: ICodec

  public lateinit var codec_sparkImage: ICodec

  /**
   * Fetches one codec per field. Calling decode or encode before this throws, because the lateinit
   * fields are still unset.
   */
  public override fun init(protocol: IProtocol) {
    codec_activateSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    // The two color transforms are requested with the flag set to true and cast to String?, so a
    // null from their codec is kept. The sound and texture casts reject null.
    codec_negativeColorTransform = protocol.getCodec(TypeCodecInfo(String::class, true))
    codec_positiveColorTransform = protocol.getCodec(TypeCodecInfo(String::class, true))
    codec_sparkImage = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
  }

  public override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = JuggernautUltimateCC()
    cc.activateSound = codec_activateSound.decode(protocolBuffer) as SoundResource
    cc.negativeColorTransform = codec_negativeColorTransform.decode(protocolBuffer) as String?
    cc.positiveColorTransform = codec_positiveColorTransform.decode(protocolBuffer) as String?
    cc.sparkImage = codec_sparkImage.decode(protocolBuffer) as TextureResource
    return cc
  }

  public override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
    // A null value is refused with an exception instead of being written as nothing. A non-null
    // value of another type fails at the cast below.
    if(value == null)
    {
      throw java.lang.Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val cc = value as JuggernautUltimateCC
    // Fields are written in the order decode reads them. Swapping lines on either side would make
    // each field read another field's bytes.
    codec_activateSound.encode(protocolBuffer, cc.activateSound)
    codec_negativeColorTransform.encode(protocolBuffer, cc.negativeColorTransform)
    codec_positiveColorTransform.encode(protocolBuffer, cc.positiveColorTransform)
    codec_sparkImage.encode(protocolBuffer, cc.sparkImage)
  }
}
