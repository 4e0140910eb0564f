/*
 * Turns the elevation and centering key actions into a userControlState code on the entity's
 * ArtilleryElevatingBarrelMount. initComponent must run first, because it fetches the mount and
 * binds the three actions. The up and down handlers store their key's state and then recompute the
 * code, so releasing one key while the other is held switches direction.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.input.GameAction
import alternativa.tanks.input.GameActionEvent

class ManualArtilleryController : EntityComponent() {
    lateinit internal var barrelMount: ArtilleryElevatingBarrelMount

    // Требуется сохранить состояние кнопок для корректной обработки
    // события отпускания одной из кнопок, когда вторая всё ещё нажата
    internal var up: Boolean = false
    internal var down: Boolean = false

    override fun initComponent() {
        // Until this runs, the lateinit barrelMount is unset, and any handler call would throw.
        barrelMount = entity.getComponent(ArtilleryElevatingBarrelMount::class)
        input.addActionBinding(GameAction.CENTER_TURRET) { center(it) }
        input.addActionBinding(GameAction.BARREL_ELEVATION_UP) { up(it) }
        input.addActionBinding(GameAction.BARREL_ELEVATION_DOWN) { down(it) }
    }

    internal fun center(e: GameActionEvent) {
        // A release of the centering key does nothing, and a press is ignored while either
        // elevation key is held.
        if (e.isPressed && !up && !down) {
            barrelMount.userControlState = 3
        }
    }

    internal fun up(e: GameActionEvent) {
        up = e.isPressed
        handleDirectionAction()
    }

    internal fun down(e: GameActionEvent) {
        down = e.isPressed
        handleDirectionAction()
    }

    private fun handleDirectionAction() {
        // If up is pressed and then down is pressed, both are true, so the state is 0; releasing
        // up leaves only down true, giving 2.
        if (up == down) {
            // Нажаты или отпущены обе кнопки - движение ствола прекращается
            barrelMount.userControlState = 0
        } else {
            // Нажата только одна из кнопок
            if (up) {
                barrelMount.userControlState = 1
            } else if (down) {
                barrelMount.userControlState = 2
            }
        }
    }
}
