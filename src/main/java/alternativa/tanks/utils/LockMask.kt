/*
 * Holds lock bits in one Int and counts as locked while any bit is set; the callback gets true
 * only on the change from zero to nonzero and false only on the return to zero, so overlapping
 * locks report once.
 */
package alternativa.tanks.utils

class LockMask(
        var mask: Int = 0,
        private val callback: ((Boolean) -> Unit)? = null
) {

    inline val isLocked get() = mask != 0

    inline val isNotLocked get() = mask == 0

    inline val isEmpty get() = mask == 0

    inline val value get() = mask

    fun lock(bits: Int) {
        val wasNotLocked = isNotLocked
        mask = mask or bits
        if (wasNotLocked && isLocked) {
            callback?.invoke(true)
        }
    }

    fun unlock(bits: Int) {
        val wasLocked = isLocked
        mask = mask and bits.inv()
        if (wasLocked && isNotLocked) {
            callback?.invoke(false)
        }
    }

    fun set(bits: Int) = lock(bits)

    fun unset(bits: Int) = unlock(bits)

    fun change(bits: Int, lock: Boolean) {
        if (lock) lock(bits) else unlock(bits)
    }

    fun clear() {
        // -1 has every bit set, so this clears the whole mask.
        unlock(-1)
    }

    /**
     * True only when every given bit is set; passing 0 always gives true.
     */
    fun contains(bits: Int): Boolean = mask and bits == bits

}
