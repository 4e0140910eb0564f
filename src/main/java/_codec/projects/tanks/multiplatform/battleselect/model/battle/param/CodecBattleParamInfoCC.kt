/*
 * Converts a BattleParamInfoCC to and from a ProtocolBuffer by passing each field, in the order
 * creatorId, map, parameters, to a codec fetched from the protocol in init. Nothing is read from
 * the buffer directly, so those codecs alone set each field's layout. init must run before decode
 * or encode, or the lateinit fields throw.
 */
package _codec.projects.tanks.multiplatform.battleselect.model.battle.param

import alternativa.client.type.IGameObject
import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo
import projects.tanks.multiplatform.battleselect.model.battle.param.BattleParamInfoCC
import projects.tanks.multiplatform.battleservice.BattleCreateParameters

class CodecBattleParamInfoCC : ICodec {
  lateinit var codec_creatorId: ICodec
  lateinit var codec_map: ICodec
  lateinit var codec_parameters: ICodec

  override fun init(protocol: IProtocol) {
    codec_creatorId = protocol.getCodec(TypeCodecInfo(Long::class, false)!!)!!
    codec_map = protocol.getCodec(TypeCodecInfo(IGameObject::class, false)!!)!!
    codec_parameters = protocol.getCodec(TypeCodecInfo(BattleCreateParameters::class, false)!!)!!
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val cc = BattleParamInfoCC()
    cc.creatorId = codec_creatorId.decode(protocolBuffer) as Long
    // If a decoded value has the wrong type, it fails at these casts with ClassCastException.
    cc.map = codec_map.decode(protocolBuffer) as IGameObject
    cc.parameters = codec_parameters.decode(protocolBuffer) as BattleCreateParameters
    return cc
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    
    val cc = `object` as BattleParamInfoCC
    codec_creatorId.encode(protocolBuffer, cc.creatorId)
    codec_map.encode(protocolBuffer, cc.map)
    codec_parameters.encode(protocolBuffer, cc.parameters)
  }
}
