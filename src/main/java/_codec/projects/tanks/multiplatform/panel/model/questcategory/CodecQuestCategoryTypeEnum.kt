/*
 * Converts quest category enum values to and from a four-byte integer on the protocol buffer.
 * Decode maps codes 0 to 3 onto fixed constants, while encode writes the constant's ordinal. The
 * two therefore agree only while the enum's declaration order matches that mapping.
 */
package _codec.projects.tanks.multiplatform.panel.model.questcategory

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class CodecQuestCategoryTypeEnum : ICodec {
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val code: kotlin.Int = protocolBuffer.buffer.readInt()
    // Any code outside 0 to 3, such as 4 or a negative value, throws instead of falling back to a
    // default constant.
    return when (code) {
      0 -> projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum.SPECIAL
      1 -> projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum.DAILY
      2 -> projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum.WEEKLY
      3 -> projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum.CHALLENGE
      else -> throw Exception("Enum item not found for code " + code)
    }
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val ip: projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum = `object` as projects.tanks.multiplatform.panel.model.questcategory.QuestCategoryTypeEnum
    protocolBuffer.buffer.writeInt(ip.ordinal)
  }

  override fun init(protocol: IProtocol) {
  }
}
