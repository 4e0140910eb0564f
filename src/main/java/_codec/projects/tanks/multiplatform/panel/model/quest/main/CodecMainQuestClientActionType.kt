/*
 * Converts MainQuestClientActionType to and from an int code, and needs no sub-codecs, so init is
 * empty. decode maps codes through a fixed table while encode writes the ordinal, so the two agree
 * only while the enum's declaration order matches that table.
 */
package _codec.projects.tanks.multiplatform.panel.model.quest.main

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer
import projects.tanks.multiplatform.panel.model.quest.main.MainQuestClientActionType

public class CodecMainQuestClientActionType() : ICodec {
  override fun init(protocol: IProtocol) {
  }

  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val code = protocolBuffer.buffer.readInt()
    return when (code) {
      0 -> MainQuestClientActionType.NONE
      1 -> MainQuestClientActionType.BATTLE
      2 -> MainQuestClientActionType.SELECT_BATTLE_MODE
      3 -> MainQuestClientActionType.SETTINGS
      4 -> MainQuestClientActionType.CONTAINERS
      5 -> MainQuestClientActionType.QUESTS
      6 -> MainQuestClientActionType.GARAGE
      7 -> MainQuestClientActionType.SHOP
      8 -> MainQuestClientActionType.QUEST_CATEGORY
      else -> throw Exception("Enum item not found for code $code")
    }
  }

  override fun encode(protocolBuffer: ProtocolBuffer, value: Any?) {
    if(value == null)throw Exception("Object is null. Use @ProtocolOptional annotation.")
    // The code is the declaration position, so SHOP gives 7 only if it is declared eighth.
    val code = (value as MainQuestClientActionType).ordinal
    protocolBuffer.buffer.writeInt(code)
  }
}
