/*
 * Reads and writes a DroneSFXCC whose only field is an activation sound resource. The byte layout
 * is left to the SoundResource codec that init fetches from the protocol. init has to be called
 * first, because both decode and encode rely on that lateinit codec.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.drone

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.drone.DroneSFXCC

public open class CodecDroneSFXCC : ICodec {
  lateinit var codec_activationSound: ICodec

  override fun init(protocol: IProtocol) {
    // false requests the non-optional codec, which matches the cast to a non-null SoundResource in
    // decode.
    codec_activationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class,
        false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val obj = DroneSFXCC()
    obj.activationSound = codec_activationSound.decode(protocolBuffer) as SoundResource
    return obj
  }

  override fun encode(protocolBuffer: ProtocolBuffer, optionalObject: Any?) {
    if (optionalObject == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    optionalObject as DroneSFXCC
    codec_activationSound.encode(protocolBuffer, optionalObject.activationSound)
  }
}
