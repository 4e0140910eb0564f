/*
 * Groups client tank states into activity and collision categories.
 */
@file:JvmName("ClientTankStateKt")

package alternativa.tanks.battle.objects.tank

/**
 * SEMI_ACTIVE is active but cannot collide, while DEAD collides but is not active.
 */
val ClientTankState.isActive get() = this == ClientTankState.SEMI_ACTIVE || this == ClientTankState.ACTIVE

val ClientTankState.canCollideWithDynamicObjects get() = this == ClientTankState.ACTIVE || this == ClientTankState.DEAD

/**
 * The plain-function forms get distinct JVM names for Java callers.
 */
@JvmName("canCollideWithDynamicObjectsOf")
fun getCanCollideWithDynamicObjects(state: ClientTankState): Boolean = state.canCollideWithDynamicObjects

@JvmName("isActiveState")
fun isActive(state: ClientTankState): Boolean = state.isActive
