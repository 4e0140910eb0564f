/*
 * Holds the double-back exit window, in milliseconds, as a compile-time constant.
 */
@file:JvmName("ApplicationExitKt")

package tanks.client.lobby.redux.system

const val DOUBLE_BACK_TO_EXIT_DURATION_MS = 2000
