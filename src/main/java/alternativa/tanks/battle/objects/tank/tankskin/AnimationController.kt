/*
 * Exposes an animation's tick function together with start and stop controls.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.tanks.TickFunction

interface AnimationController {
    val tickFunction: TickFunction

    fun start()

    fun stop()
}
