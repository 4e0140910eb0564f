/*
 * Holds the Android lobby tutorial constructor data: nullable Long hull and turret values, both 0
 * by default, and a lastStep.
 */
package projects.tanks.multiplatform.panel.model.tutorial

import projects.tanks.multiplatform.commons.models.tutorial.AndroidLobbyTutorialStep

open class AndroidLobbyTutorialModelCC {
    var hull: Long? = 0
    /**
     * lastStep has no default, so toString throws if the no-argument constructor is used and
     * lastStep is never assigned.
     */
    lateinit var lastStep: AndroidLobbyTutorialStep
    var turret: Long? = 0
    constructor()
    constructor(hull: Long?, lastStep: AndroidLobbyTutorialStep, turret: Long?) {
        this.hull = hull
        this.lastStep = lastStep
        this.turret = turret
    }

    override fun toString(): String {
        var str: String = "AndroidLobbyTutorialModelCC ["
        str += "hull = " + hull + " "
        str += "lastStep = " + lastStep + " "
        str += "turret = " + turret + " "
        str += "]"
        return str
    }
}
