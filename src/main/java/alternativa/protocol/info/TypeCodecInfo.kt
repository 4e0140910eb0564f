/*
 * Describes a value by its KClass and optional flag; EnumCodecInfo builds on it, and equality
 * requires the same runtime class.
 */
package alternativa.protocol.info

import kotlin.reflect.KClass

open class TypeCodecInfo(val type: KClass<*>, optional: Boolean) : CodecInfo(optional) {
  override fun copy(optional: Boolean): CodecInfo = TypeCodecInfo(type, optional)
  /**
   * Only the simple name is printed, so two types that share it print alike but stay unequal.
   */
  override fun toString(): String = "[TypeCodecInfo optional=$optional type=${type.simpleName}]"

  override fun equals(other: Any?): Boolean = when {
    this === other -> true
    // Subclasses such as EnumCodecInfo are only equal to instances of the same class.
    other !is TypeCodecInfo -> false
    other::class != this::class -> false
    else -> when {
      type != other.type -> false
      else               -> optional == other.optional
    }
  }


  override fun hashCode(): Int = 31 * type.hashCode() + optional.hashCode()
}
