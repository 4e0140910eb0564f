/*
 * Converts bonus item types to and from a four-byte integer. Decode maps codes 0 to 3 onto ITEM,
 * SUPPLY, COIN and CRYSTAL, and encode writes the ordinal, so the two agree only while that is the
 * declaration order.
 */
package _codec.projects.tanks.multiplatform.panel.model.repatriation

import alternativa.protocol.ICodec
import alternativa.protocol.IProtocol
import alternativa.protocol.ProtocolBuffer

public class CodecBonusItemType : ICodec {
  override fun decode(protocolBuffer: ProtocolBuffer): Any {
    val code: kotlin.Int = protocolBuffer.buffer.readInt()
    // For example, reading 2 yields COIN, while reading 7 throws with the code in the message.
    return when (code) {
      0 -> projects.tanks.multiplatform.panel.model.repatriation.BonusItemType.ITEM
      1 -> projects.tanks.multiplatform.panel.model.repatriation.BonusItemType.SUPPLY
      2 -> projects.tanks.multiplatform.panel.model.repatriation.BonusItemType.COIN
      3 -> projects.tanks.multiplatform.panel.model.repatriation.BonusItemType.CRYSTAL
      else -> throw Exception("Enum item not found for code " + code)
    }
  }

  override fun encode(protocolBuffer: ProtocolBuffer, `object`: Any?) {
    if (`object` == null) {
      throw Exception("Object is null. Use @ProtocolOptional annotation.")
    }
    val ip: projects.tanks.multiplatform.panel.model.repatriation.BonusItemType = `object` as projects.tanks.multiplatform.panel.model.repatriation.BonusItemType
    protocolBuffer.buffer.writeInt(ip.ordinal)
  }

  /**
   * There is nothing to resolve here, since only raw ints are read and written.
   */
  override fun init(protocol: IProtocol) {
  }
}
