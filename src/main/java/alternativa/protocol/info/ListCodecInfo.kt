/*
 * Describes a list codec by its element info and optional flag; copy changes only the flag and
 * keeps the same element info instance.
 */
package alternativa.protocol.info

import alternativa.protocol.ICodecInfo

open class ListCodecInfo(elementCodecInfo: ICodecInfo, optional: Boolean) : CollectionCodecInfo(elementCodecInfo, optional) {

  override fun copy(optional: Boolean): ListCodecInfo =
     ListCodecInfo(elementCodecInfo, optional)

  override fun toString(): String = "[ListCodecInfo optional=$optional element=$elementCodecInfo]"

    override fun equals(other: Any?): Boolean = when {
      this === other -> true
      // Subclasses of ListCodecInfo can compare equal here; an ArrayCodecInfo with the same parts
      // cannot.
      other !is ListCodecInfo -> false
      else -> when {
        elementCodecInfo != other.elementCodecInfo -> false
        else -> optional == other.optional
      }
    }

  override fun hashCode(): Int = 31 * elementCodecInfo.hashCode() + optional.hashCode()
}
