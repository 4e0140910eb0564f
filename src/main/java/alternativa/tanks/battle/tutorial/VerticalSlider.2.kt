package alternativa.tanks.battle.tutorial

import alternativa.math.mapValue
import alternativa.tanks.World

fun VerticalSlider.draw(
    world: World,
    inactiveColor: Int = 0xFFFFFFFF.toInt(),
    activeColor: Int = 0xFF00FF00.toInt()
) {
    val currentColor = if (isActive) activeColor else inactiveColor
    world.debugDraw.rectangle(
        x = rect.left,
        y = rect.top,
        width = rect.width(),
        height = rect.height(),
        color = currentColor
    )

    val x = rect.centerX()
    // Maps value from min..max onto activeRect, so min puts the handle at activeRect.bottom and
    // max at activeRect.top.
    val y = mapValue(value, min, max, activeRect.bottom, activeRect.top)
    val size = rect.width()
    world.debugDraw.rectangleC(
        centerX = x,
        centerY = y,
        width = size,
        height = size,
        color = currentColor
    )
}
