/*
 * Gives each distinct name its own single-bit Int mask on first request and caches it. A 33rd name
 * throws.
 */
package alternativa.tanks.battle.objects.tank

object TankControlLockBits {

    private val masks = hashMapOf<String, Int>()
    private var lastUsedBit = -1

    fun getMask(name: String): Int {
        val mask = masks[name]
        if (mask != null) return mask

        if (lastUsedBit == 31) throw RuntimeException("No more free bits")

        lastUsedBit++
        val newMask = 1 shl lastUsedBit
        masks[name] = newMask
        return newMask
    }

    /**
     * These run after masks and lastUsedBit exist, so DISABLED gets 1 and STUNNED gets 2.
     */
    val DISABLED = getMask("DISABLED")
    val STUNNED = getMask("STUNNED")
}
