/*
 * Each pixel of drag turns the aim by 20 degrees divided by dpi, in radians.
 */
package alternativa.tanks.battle.weapons.types.shaft.components

import tanks.client.android.ui.extension.dpi

object ShaftAimingSettings {
    val xSensitivity = (1.0f / 180.0f * Math.PI.toFloat() * 20) / dpi
    val ySensitivity = (1.0f / 180.0f * Math.PI.toFloat() * 20) / dpi
}
