/*
 * Encodes and decodes EngineCC, five engine sounds, each through a SoundResource codec that init
 * fetches from the protocol. Both decode and encode follow a fixed field order: idle, moving,
 * start moving, start, stop moving. The last two codecs are requested with the flag set to true
 * and are decoded with nullable casts, while the first three use false and non-null casts.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.engine

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC

class CodecEngineCC() : ICodec {
  lateinit var codec_engineIdleSound: ICodec

  lateinit var codec_engineMovingSound: ICodec

  lateinit var codec_engineStartMovingSound: ICodec

  lateinit var codec_engineStartSound: ICodec

  lateinit var codec_engineStopMovingSound: ICodec

  override fun init(protocol: IProtocol) {
    codec_engineIdleSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_engineMovingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_engineStartMovingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    // The start and stop-moving sounds are requested with true, matching the nullable casts in
    // decode, so decode accepts null for these two fields.
    codec_engineStartSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
    codec_engineStopMovingSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = EngineCC()
    cc.engineIdleSound = codec_engineIdleSound.decode(protocolBuffer) as SoundResource
    cc.engineMovingSound = codec_engineMovingSound.decode(protocolBuffer) as SoundResource
    cc.engineStartMovingSound = codec_engineStartMovingSound.decode(protocolBuffer) as SoundResource
    cc.engineStartSound = codec_engineStartSound.decode(protocolBuffer) as SoundResource?
    cc.engineStopMovingSound = codec_engineStopMovingSound.decode(protocolBuffer) as SoundResource?
    return cc
  }

  /**
   * Only a null EngineCC as a whole is rejected; the two nullable sounds are passed to their
   * codecs as they are.
   */
  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }

    val cc = obj as EngineCC
    codec_engineIdleSound.encode(protocolBuffer, cc.engineIdleSound)
    codec_engineMovingSound.encode(protocolBuffer, cc.engineMovingSound)
    codec_engineStartMovingSound.encode(protocolBuffer, cc.engineStartMovingSound)
    codec_engineStartSound.encode(protocolBuffer, cc.engineStartSound)
    codec_engineStopMovingSound.encode(protocolBuffer, cc.engineStopMovingSound)
  }
}
