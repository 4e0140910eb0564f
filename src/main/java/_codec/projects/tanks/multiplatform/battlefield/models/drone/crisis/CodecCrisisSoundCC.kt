/*
 * Serializes a CrisisSoundCC, which holds three sound resources for the damage, protection and
 * speed modes. Each sound is handled by a SoundResource codec that init requests with the optional
 * flag set. decode reads damage, then protection, then speed, and encode writes them in that same
 * order, so the two methods must stay aligned.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.drone.crisis

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.drone.crisis.CrisisSoundCC

public open class CodecCrisisSoundCC : ICodec {
  lateinit var codec_damageModeSound: ICodec

  lateinit var codec_protectionModeSound: ICodec

  lateinit var codec_speedModeSound: ICodec

  override fun init(protocol: IProtocol) {
    // true asks for a codec that allows absent values. That is why decode casts to SoundResource?
    // and encode may pass null sounds.
    codec_damageModeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
    codec_protectionModeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class,
        true))
    codec_speedModeSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, true))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val obj = CrisisSoundCC()
    obj.damageModeSound = codec_damageModeSound.decode(protocolBuffer) as SoundResource?
    obj.protectionModeSound = codec_protectionModeSound.decode(protocolBuffer) as SoundResource?
    obj.speedModeSound = codec_speedModeSound.decode(protocolBuffer) as SoundResource?
    return obj
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    // Only the object as a whole must be non-null; any of its three sounds may still be null.
    if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    optionalObject as CrisisSoundCC
    codec_damageModeSound.encode(protocolBuffer, optionalObject.damageModeSound)
    codec_protectionModeSound.encode(protocolBuffer, optionalObject.protectionModeSound)
    codec_speedModeSound.encode(protocolBuffer, optionalObject.speedModeSound)
  }
}
