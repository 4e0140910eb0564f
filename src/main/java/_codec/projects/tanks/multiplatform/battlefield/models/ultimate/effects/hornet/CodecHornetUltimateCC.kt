/*
 * Reads and writes a HornetUltimateCC as four consecutive fields: an enabled flag, the effect
 * start sound, the ring texture and the sonar sound. Every field goes through a sub-codec that
 * init resolves from the protocol, so init must run before decode or encode. The order in decode
 * must match the order in encode, because nothing in the stream marks where one field ends and the
 * next begins.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hornet.HornetUltimateCC

class CodecHornetUltimateCC : ICodec {
  lateinit var codec_effectEnabled: ICodec

  lateinit var codec_effectStartSound: ICodec

  lateinit var codec_ring: ICodec

  lateinit var codec_sonarSound: ICodec

  override fun init(protocol: IProtocol) {
    // effectEnabled uses a codec obtained for Boolean rather than a direct buffer call, so its
    // wire form is whatever that codec writes.
    codec_effectEnabled = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
    codec_effectStartSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
    codec_ring = protocol.getCodec(TypeCodecInfo(TextureResource::class, false))
    // The effect start sound and the sonar sound both come from non-optional SoundResource type
    // info; only their position in the sequence tells them apart.
    codec_sonarSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val res = HornetUltimateCC()
    res.effectEnabled = codec_effectEnabled.decode(protocolBuffer) as Boolean
    res.effectStartSound = codec_effectStartSound.decode(protocolBuffer) as SoundResource
    res.ring = codec_ring.decode(protocolBuffer) as TextureResource
    res.sonarSound = codec_sonarSound.decode(protocolBuffer) as SoundResource
    return res
  }

  override fun encode(protocolBuffer: ProtocolBuffer, any: Any?) {
    // A null object is refused because no presence flag is written; the message points to the
    // optional annotation as the way to allow absence.
    if (any == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    val obj = any as HornetUltimateCC
    codec_effectEnabled.encode(protocolBuffer, obj.effectEnabled)
    codec_effectStartSound.encode(protocolBuffer, obj.effectStartSound)
    codec_ring.encode(protocolBuffer, obj.ring)
    codec_sonarSound.encode(protocolBuffer, obj.sonarSound)
  }
}
