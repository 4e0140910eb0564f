/*
 * Converts a TankRankUpEffectCC, which carries only a rank-up sound, to and from a protocol buffer
 * through a SoundResource codec that init obtains from the protocol. init has to run first or the
 * lateinit field is unset.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.SoundResource
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.rankup.TankRankUpEffectCC

class CodecTankRankUpEffectCC() : ICodec {
  lateinit var codec_rankUpSound: ICodec

  override fun init(protocol: IProtocol) {
    codec_rankUpSound = protocol.getCodec(TypeCodecInfo(SoundResource::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = TankRankUpEffectCC()
    cc.rankUpSound = codec_rankUpSound.decode(protocolBuffer) as SoundResource
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    // A null object throws rather than being written, since this codec writes no marker for an
    // absent value.
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }

    val cc = obj as TankRankUpEffectCC
    codec_rankUpSound.encode(protocolBuffer, cc.rankUpSound)
  }
}
