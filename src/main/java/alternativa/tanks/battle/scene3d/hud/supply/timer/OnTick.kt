/*
 * A single-method progress callback; as a fun interface, it can be written as a lambda.
 */
package alternativa.tanks.battle.scene3d.hud.supply.timer

fun interface OnTick {
    fun tick(progress: Float)
}
