/*
 * Reads and writes a BotNavigationCC as a single Boolean, shouldMoveForward, using the Boolean
 * codec that the protocol hands back in init.
 */
package _codec.projects.tanks.multiplatform.battlefield.models.battle.battlefield.bot

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.info.TypeCodecInfo

import projects.tanks.multiplatform.battlefield.models.battle.battlefield.bot.BotNavigationCC

class CodecBotNavigationCC : ICodec {
  lateinit var codec_shouldMoveForward: ICodec

  override fun init(protocol: IProtocol) {
    // init must be called before decode or encode, because the codec field is lateinit and throws
    // if read unset.
    codec_shouldMoveForward = protocol.getCodec(TypeCodecInfo(Boolean::class, false))
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val model = BotNavigationCC()
    model.shouldMoveForward = codec_shouldMoveForward.decode(protocolBuffer) as Boolean
    return model
  }

  override fun encode(protocolBuffer: ProtocolBuffer, obj: Any?) {
    if(obj == null) throw Exception("Object is null. Use @ProtocolOptional annotation.")
    // The cast throws ClassCastException for an object of any other type.
    val model = obj as BotNavigationCC
    codec_shouldMoveForward.encode(protocolBuffer, model.shouldMoveForward)
  }
}
