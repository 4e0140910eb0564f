/*
 * Reified wrappers over BattleService's class-keyed data methods, so callers give a type argument
 * instead of a KClass.
 */
@file:JvmName("BattleServiceKt")

package alternativa.tanks.battle

inline fun <reified T: Any> BattleService.putBattleData(data: T) {
    putBattleData(T::class, data)
}

inline fun <reified T: Any> BattleService.getBattleData(): T? {
    return getBattleData(T::class)
}

inline fun <reified T: Any> BattleService.clearBattleData() {
    clearBattleData(T::class)
}
