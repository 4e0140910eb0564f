/*
 * Describes an enum-typed value; it reuses TypeCodecInfo's fields but prints the full KClass
 * rather than only its simple name.
 */
package alternativa.protocol.info

import kotlin.reflect.KClass

open class EnumCodecInfo(type: KClass<*>, optional: Boolean) : TypeCodecInfo(type, optional) {
    override fun copy(optional: Boolean): CodecInfo {
        return EnumCodecInfo(type, optional)
    }

    override fun toString(): String = "[EnumCodecInfo optional=$optional type=$type]"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnumCodecInfo) return false
        // super.equals already rejects a different runtime class, type or flag, so the checks
        // below never fail once reached.
        if (!super.equals(other)) return false

        if (type != other.type) return false
        if (optional != other.optional) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + optional.hashCode()
        return result
    }
}
