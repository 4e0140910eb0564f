/*
 * Turns a TankExplosionCC into bytes and back by passing each of its three texture fields to a
 * codec that the protocol supplies for MultiframeTextureResource. init must run before decode or
 * encode, because it fills the lateinit codec fields. Both methods then walk the fields in the
 * same fixed order (explosion, shock wave, smoke), so the byte layout is the same on both sides.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import alternativa.resources.types.MultiframeTextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC

class CodecTankExplosionCC() : ICodec {
  lateinit var codec_explosionTexture: ICodec

  lateinit var codec_shockWaveTexture: ICodec

  lateinit var codec_smokeTextureId: ICodec

  override fun init(protocol: IProtocol) {
    codec_explosionTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    codec_shockWaveTexture = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
    codec_smokeTextureId = protocol.getCodec(TypeCodecInfo(MultiframeTextureResource::class, false))
  }

  /**
   * Reads the three textures in the order encode writes them; swapping any two lines would put
   * each texture in the wrong field.
   */
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = TankExplosionCC()
    cc.explosionTexture = codec_explosionTexture.decode(protocolBuffer) as MultiframeTextureResource
    cc.shockWaveTexture = codec_shockWaveTexture.decode(protocolBuffer) as MultiframeTextureResource
    cc.smokeTextureId = codec_smokeTextureId.decode(protocolBuffer) as MultiframeTextureResource
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if (obj == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }

    val cc = obj as TankExplosionCC
    codec_explosionTexture.encode(protocolBuffer, cc.explosionTexture)
    codec_shockWaveTexture.encode(protocolBuffer, cc.shockWaveTexture)
    codec_smokeTextureId.encode(protocolBuffer, cc.smokeTextureId)
  }
}
