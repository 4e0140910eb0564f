/*
 * Converts a DominationSounds object to and from a ProtocolBuffer as eleven sound resources in a
 * fixed sequence. init must run first: it asks the protocol for one SoundResource codec per field
 * and stores each in a lateinit property, so calling decode or encode before init throws
 * UninitializedPropertyAccessException. decode reads the fields in the same order that encode
 * writes them, so the two lists must stay in step. Reordering, adding or dropping a field in one
 * but not the other shifts every later read onto the wrong bytes.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds

class CodecDominationSounds : ICodec {

  /**
   * This is the only sub-codec requested with the flag set to true in init, and decode treats its
   * result as nullable.
   */
  lateinit var codec_pointActivationSound: ICodec

  lateinit var codec_pointCaptureStartNegativeSound: ICodec

  lateinit var codec_pointCaptureStartPositiveSound: ICodec

  lateinit var codec_pointCaptureStopNegativeSound: ICodec

  lateinit var codec_pointCaptureStopPositiveSound: ICodec

  lateinit var codec_pointCapturedNegativeSound: ICodec

  lateinit var codec_pointCapturedPositiveSound: ICodec

  lateinit var codec_pointNeutralizedNegativeSound: ICodec

  lateinit var codec_pointNeutralizedPositiveSound: ICodec

  lateinit var codec_pointScoreDecreasingSound: ICodec

  lateinit var codec_pointScoreIncreasingSound: ICodec

  override fun init(protocol: IProtocol) {
    // The true flag here is the only difference from the ten requests below, and it pairs with the
    // nullable cast applied to this field in decode.
    codec_pointActivationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
    codec_pointCaptureStartNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointCaptureStartPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointCaptureStopNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointCaptureStopPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointCapturedNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointCapturedPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointNeutralizedNegativeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointNeutralizedPositiveSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointScoreDecreasingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_pointScoreIncreasingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
  }

  /**
   * Builds a fresh DominationSounds and fills its properties one at a time, each consuming its
   * part of the buffer before the next one reads. The return type is Any, so callers must cast the
   * result.
   */
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    return DominationSounds().apply {
      // This is the only cast to a nullable type, so a null from this codec is stored as is. The
      // ten casts below are to non-null SoundResource and throw if their codec returns null.
      pointActivationSound 						= codec_pointActivationSound.decode(protocolBuffer) as SoundResource?
      pointCaptureStartNegativeSound 	= codec_pointCaptureStartNegativeSound.decode(protocolBuffer) as SoundResource
      pointCaptureStartPositiveSound 	= codec_pointCaptureStartPositiveSound.decode(protocolBuffer) as SoundResource
      pointCaptureStopNegativeSound 	= codec_pointCaptureStopNegativeSound.decode(protocolBuffer) as SoundResource
      pointCaptureStopPositiveSound 	= codec_pointCaptureStopPositiveSound.decode(protocolBuffer) as SoundResource
      pointCapturedNegativeSound 			= codec_pointCapturedNegativeSound.decode(protocolBuffer) as SoundResource
      pointCapturedPositiveSound 			= codec_pointCapturedPositiveSound.decode(protocolBuffer) as SoundResource
      pointNeutralizedNegativeSound 	= codec_pointNeutralizedNegativeSound.decode(protocolBuffer) as SoundResource
      pointNeutralizedPositiveSound 	= codec_pointNeutralizedPositiveSound.decode(protocolBuffer) as SoundResource
      pointScoreDecreasingSound 			= codec_pointScoreDecreasingSound.decode(protocolBuffer) as SoundResource
      // This is the last read; any bytes after it in the buffer are left for the caller.
      pointScoreIncreasingSound 			= codec_pointScoreIncreasingSound.decode(protocolBuffer) as SoundResource
    }
  }

  /**
   * Writes the same eleven fields in decode's order, handing each to the codec that init stored
   * for it.
   */
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null top-level object is rejected with an exception, because nothing in this method writes
    // a marker for an absent value.
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    // An object of any other type fails this cast with ClassCastException before anything is
    // written to the buffer.
    val dominationSounds = obj as DominationSounds
    // Passes the nullable activation sound straight to its codec; whether that codec accepts null
    // is up to the codec.
    codec_pointActivationSound.encode(protocolBuffer, dominationSounds.pointActivationSound)
    codec_pointCaptureStartNegativeSound.encode(protocolBuffer, dominationSounds.pointCaptureStartNegativeSound)
    codec_pointCaptureStartPositiveSound.encode(protocolBuffer, dominationSounds.pointCaptureStartPositiveSound)
    codec_pointCaptureStopNegativeSound.encode(protocolBuffer, dominationSounds.pointCaptureStopNegativeSound)
    codec_pointCaptureStopPositiveSound.encode(protocolBuffer, dominationSounds.pointCaptureStopPositiveSound)
    codec_pointCapturedNegativeSound.encode(protocolBuffer, dominationSounds.pointCapturedNegativeSound)
    codec_pointCapturedPositiveSound.encode(protocolBuffer, dominationSounds.pointCapturedPositiveSound)
    codec_pointNeutralizedNegativeSound.encode(protocolBuffer, dominationSounds.pointNeutralizedNegativeSound)
    codec_pointNeutralizedPositiveSound.encode(protocolBuffer, dominationSounds.pointNeutralizedPositiveSound)
    codec_pointScoreDecreasingSound.encode(protocolBuffer, dominationSounds.pointScoreDecreasingSound)
    codec_pointScoreIncreasingSound.encode(protocolBuffer, dominationSounds.pointScoreIncreasingSound)
  }
}
