/*
 * Tracks a set of lock keys: the object counts as locked while at least one key is held, and
 * subclasses hear of each real change through lockUpdated.
 */
package alternativa.tanks.input

import java.util.HashSet

/**
 * Класс для чтения и управления множественной блокировки.
 */
abstract class AbstractLocker {

    private val locks = HashSet<Any>()

    val isLocked: Boolean
        get() = locks.isNotEmpty()

    val isNotLocked: Boolean
        get() = locks.isEmpty()

    fun lock(key: Any) {
        if (locks.add(key)) {
            lockUpdated()
        }
    }

    fun unlock(key: Any) {
        if (locks.remove(key)) {
            lockUpdated()
        }
    }

    fun change(key: Any, lock: Boolean) {
        if (lock) {
            lock(key)
        } else {
            unlock(key)
        }
    }

    fun clearLocks() {
        locks.clear()
        // This fires even when the set was already empty, unlike lock and unlock.
        lockUpdated()
    }

    /**
     * Функция дергается при изменении состояния блокировки
     */
    abstract fun lockUpdated()

}
