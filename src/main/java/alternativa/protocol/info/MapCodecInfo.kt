/*
 * Describes a map codec by separate key and value infos plus the optional flag; copy, toString,
 * equals and hashCode all use all three.
 */
package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

open class MapCodecInfo(
    var keyCodecInfo: ICodecInfo,
    var valueCodecInfo: ICodecInfo,
    optional: Boolean) : CodecInfo(optional) {
  override fun copy(optional: Boolean): CodecInfo =
      MapCodecInfo(keyCodecInfo, valueCodecInfo, optional)

  override fun toString(): String =
      "[MapCodecInfo optional=$optional key=$keyCodecInfo value=$valueCodecInfo]"

  override fun equals(other: Any?): Boolean = when {
    this === other -> true
    other !is MapCodecInfo -> false
    else -> when {
      keyCodecInfo != other.keyCodecInfo     -> false
      valueCodecInfo != other.valueCodecInfo -> false
      else                                   -> optional == other.optional
    }
  }

  /**
   * Example: key hash 1, value hash 2 and optional false (hash 1237) give 31*33+1237 = 2260;
   * reassigning either var field changes the result.
   */
  override fun hashCode(): Int =
      31 * (31 * keyCodecInfo.hashCode() + valueCodecInfo.hashCode()) + optional.hashCode()
}
