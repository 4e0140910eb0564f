/*
 * Extension helpers that unpack a PointerPosition into its x and y, for RectF hit tests and for
 * Input.setPointerState.
 */
@file:JvmName("PointerPositionKt")

package alternativa.tanks.input

import android.graphics.RectF

fun RectF.contains(pointerPosition: PointerPosition): Boolean {
    return contains(pointerPosition.x, pointerPosition.y)
}

fun Input.setPointerState(
    devicePointerId: DevicePointerId,
    pointerPosition: PointerPosition,
    isActive: Boolean
) {
    setPointerState(devicePointerId, pointerPosition.x, pointerPosition.y, isActive)
}
