/*
 * Holds one tank's physical state as four Vector3 values: angular velocity, linear velocity,
 * orientation and position. The empty constructor leaves them to be assigned later, and the full
 * constructor sets all four at once.
 */
package projects.tanks.multiplatform.battlefield.types

import alternativa.math.Vector3

class TankState {
    /**
     * Угловая скорость
     */
    lateinit var angularVelocity: Vector3
    /**
     * Линейная скорость
     */
    lateinit var linearVelocity: Vector3
    /**
     * Ориентация/поворот
     */
    lateinit var orientation: Vector3
    /**
     * Позиция
     */
    lateinit var position: Vector3

    /**
     * This constructor leaves every lateinit field unset. Reading any of them before it is
     * assigned, including through toString, throws UninitializedPropertyAccessException.
     */
    constructor()

    constructor(
        angularVelocity: Vector3,
        linearVelocity: Vector3,
        orientation: Vector3,
        position: Vector3
    ) {
        this.angularVelocity = angularVelocity
        this.linearVelocity = linearVelocity
        this.orientation = orientation
        this.position = position
    }

    override fun toString(): String {
        var res = "TankState ["
        res += "angularVelocity = " + angularVelocity + " "
        res += "linearVelocity = " + linearVelocity + " "
        res += "orientation = " + orientation + " "
        res += "position = " + position + " "
        res += "]"
        return res
    }
}
