/*
 * Holds the turret state that a rotating turret model is constructed with; the no-argument
 * constructor leaves it unset.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret

import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand

open class RotatingTurretCC() {
    lateinit var turretState : TurretStateCommand

    constructor(turretState : TurretStateCommand) : this() {
        this.turretState = turretState
    }



    /**
     * This throws if turretState was never assigned, because the property is lateinit.
     */
    override fun toString(): String = "RotatingTurretCC [turretState = ${turretState} ]"
}
