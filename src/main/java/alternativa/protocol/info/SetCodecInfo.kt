/*
 * Describes a set codec by its element info and optional flag; unlike arrays and lists it extends
 * CodecInfo directly, so it is not a CollectionCodecInfo.
 */
package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

/**
 * elementCodecInfo is a var, and equals and hashCode both read it.
 */
open class SetCodecInfo(var elementCodecInfo: ICodecInfo, optional: Boolean) : CodecInfo(optional) {

  override fun copy(optional: Boolean): CodecInfo = SetCodecInfo(elementCodecInfo, optional)

  override fun toString(): String = "[SetCodecInfo optional=$optional element=$elementCodecInfo]"

  override fun equals(other: Any?): Boolean = when {
    this === other -> true
    other !is SetCodecInfo -> false
    else -> when {
      elementCodecInfo != other.elementCodecInfo -> false
      else -> optional == other.optional
    }
  }

  override fun hashCode(): Int = 31 * elementCodecInfo.hashCode() + optional.hashCode()
}
