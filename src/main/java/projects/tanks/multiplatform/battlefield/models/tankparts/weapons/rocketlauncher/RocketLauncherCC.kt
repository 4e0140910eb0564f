/*
 * Plain mutable holder for the rocket launcher's settings: the no-argument constructor leaves
 * every field zero, the full constructor copies twelve values in, and toString lists them all.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.rocketlauncher

open class RocketLauncherCC() {
    var boostPhaseDuration: Int = 0
    var maxAngularSpeed: Float = 0.0f
    var maxSpeed: Float = 0.0f
    var minAngularSpeed: Float = 0.0f
    var minSpeed: Float = 0.0f
    var salvoAimingGracePeriod: Int = 0
    var salvoAimingTime: Int = 0
    var salvoReloadTime: Int = 0
    var salvoSize: Int = 0
    var shellRadius: Float = 0.0f
    var shotRange: Float = 0.0f
    var timeBetweenShotsOfSalvo: Int = 0

    /**
     * Arguments are positional and neighbours share a type, such as maxSpeed, minAngularSpeed and
     * minSpeed as Floats, so a swapped pair still compiles; no value is checked, so a min above
     * its max or a zero salvoSize is accepted.
     */
    constructor(boostPhaseDuration: Int, maxAngularSpeed: Float, maxSpeed: Float, minAngularSpeed: Float, minSpeed: Float, salvoAimingGracePeriod: Int, salvoAimingTime: Int, salvoReloadTime: Int, salvoSize: Int, shellRadius: Float, shotRange: Float, timeBetweenShotsOfSalvo: Int) : this() {
        this.boostPhaseDuration = boostPhaseDuration
        this.maxAngularSpeed = maxAngularSpeed
        this.maxSpeed = maxSpeed
        this.minAngularSpeed = minAngularSpeed
        this.minSpeed = minSpeed
        this.salvoAimingGracePeriod = salvoAimingGracePeriod
        this.salvoAimingTime = salvoAimingTime
        this.salvoReloadTime = salvoReloadTime
        this.salvoSize = salvoSize
        this.shellRadius = shellRadius
        this.shotRange = shotRange
        this.timeBetweenShotsOfSalvo = timeBetweenShotsOfSalvo
    }

    /**
     * Each name is followed by its value and a space, so a default instance yields
     * "RocketLauncherCC [boostPhaseDuration = 0 maxAngularSpeed = 0.0 ... timeBetweenShotsOfSalvo
     * = 0 ]".
     */
    override fun toString(): String {
        var s = "RocketLauncherCC [boostPhaseDuration = " + boostPhaseDuration + " "
        s += "maxAngularSpeed = " + maxAngularSpeed + " "
        s += "maxSpeed = " + maxSpeed + " "
        s += "minAngularSpeed = " + minAngularSpeed + " "
        s += "minSpeed = " + minSpeed + " "
        s += "salvoAimingGracePeriod = " + salvoAimingGracePeriod + " "
        s += "salvoAimingTime = " + salvoAimingTime + " "
        s += "salvoReloadTime = " + salvoReloadTime + " "
        s += "salvoSize = " + salvoSize + " "
        s += "shellRadius = " + shellRadius + " "
        s += "shotRange = " + shotRange + " "
        s += "timeBetweenShotsOfSalvo = " + timeBetweenShotsOfSalvo + " "
        s += "]"
        return s
    }
}
