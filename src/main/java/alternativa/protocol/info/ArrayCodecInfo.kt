/*
 * Describes an array codec by its element info and optional flag; copy swaps only the flag and
 * reuses the same element info reference.
 */
package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

open class ArrayCodecInfo(elementCodecInfo: ICodecInfo, optional: Boolean) : CollectionCodecInfo(elementCodecInfo, optional) {

  override fun copy(optional: Boolean): ArrayCodecInfo =
     ArrayCodecInfo(elementCodecInfo, optional)

  override fun toString(): String = "[ArrayCodecInfo optional=$optional element=$elementCodecInfo]"

  override fun equals(other: Any?): Boolean = when {
    this === other -> true
    // A ListCodecInfo with the same element info and flag is not equal here, though its hash
    // matches.
    other !is ArrayCodecInfo -> false
    else -> when {
      elementCodecInfo != other.elementCodecInfo -> false
      else -> optional == other.optional
    }
  }


  override fun hashCode(): Int = 31 * elementCodecInfo.hashCode() + optional.hashCode()
}
