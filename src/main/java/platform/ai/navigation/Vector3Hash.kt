/*
 * Keys maps by a position rounded to hundredths. Coordinates are scaled by 100 and truncated to
 * Int, and equality and hash use only those three ints.
 */
package platform.ai.navigation

import alternativa.math.Vector3

class Vector3Hash(var p: Vector3) {
    /**
     * The unrounded vector is kept so PathNodes are placed at the real position.
     */
    val origin: Vector3 = p
    /**
     * 1.237 becomes 123. These fields are var, so changing one after insertion breaks map lookups.
     */
    var x = (p.x * 100f).toInt()
    var y = (p.y * 100f).toInt()
    var z = (p.z * 100f).toInt()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as Vector3Hash

        if (x != other.x) return false
        if (y != other.y) return false
        if (z != other.z) return false

        return true
    }

    override fun hashCode(): Int {
        var result = x
        result = 31 * result + y
        result = 31 * result + z
        return result
    }


}
