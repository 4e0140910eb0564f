/*
 * Serialises a HopperUltimateCC as a fixed, untagged sequence: activation sound, three floats,
 * wave texture and a double wave size. The two resource codecs come from the protocol in init,
 * which must run before decode or encode. Decode reads fields in the same order that encode writes
 * them, and the two must stay in step.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper.HopperUltimateCC

class CodecHopperUltimateCC : ICodec {
  lateinit var codec_activationSound: ICodec

  lateinit var codec_wave: ICodec

  override fun init(protocol: IProtocol) {
    codec_activationSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_wave = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = HopperUltimateCC()
    res.activationSound = codec_activationSound.decode(protocolBuffer) as SoundResource
    // jumpVelocity, maxValidAngleZ and radius are read as floats, but waveSize below is read as a
    // double. Using the wrong width for any of them shifts every field after it.
    res.jumpVelocity = protocolBuffer.buffer.readFloat()
    res.maxValidAngleZ = protocolBuffer.buffer.readFloat()
    res.radius = protocolBuffer.buffer.readFloat()
    res.wave = codec_wave.decode(protocolBuffer) as TextureResource
    res.waveSize = protocolBuffer.buffer.readDouble()
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, any: Any?) {
    // Encode writes no null marker, so a null object is rejected here instead of being written as
    // a gap that decode could not detect.
    if (any == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val obj = any as HopperUltimateCC
    codec_activationSound.encode(protocolBuffer, obj.activationSound)
    protocolBuffer.buffer.writeFloat(obj.jumpVelocity)
    protocolBuffer.buffer.writeFloat(obj.maxValidAngleZ)
    protocolBuffer.buffer.writeFloat(obj.radius)
    codec_wave.encode(protocolBuffer, obj.wave)
    protocolBuffer.buffer.writeDouble(obj.waveSize)
  }
}
