/*
 * Bundles the settings a domination model gets at construction: three float distances, the list of
 * control points, and the resource and sound sets. DominationModelBase asks the protocol for a
 * codec of this type and registers it as the model's constructor codec. Build it whole through the
 * six-argument constructor, or assign every lateinit property after the empty one.
 */
package projects.tanks.multiplatform.battlefield.models.battle.dom

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ClientPointData
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationResources
import projects.tanks.multiplatform.battlefield.models.battle.dom.common.resources.DominationSounds

class DominationCC() {
    
    var keypointTriggerRadius : Float = 0.0f
    var keypointVisorHeight : Float = 0.0f
    var minesRestrictionRadius : Float = 0.0f
    /**
     * Lateinit, like resources and sounds, so an instance made with the empty constructor throws
     * from toString or from any read of these until they are assigned.
     */
    lateinit var points : List<ClientPointData>
    lateinit var resources : DominationResources
    lateinit var sounds : DominationSounds
    
    constructor(
        keypointTriggerRadius : Float,
        keypointVisorHeight : Float,
        minesRestrictionRadius : Float,
        points : List<ClientPointData>,
        resources : DominationResources,
        sounds : DominationSounds
    ) : this() {
        this.keypointTriggerRadius = keypointTriggerRadius
        this.keypointVisorHeight = keypointVisorHeight
        this.minesRestrictionRadius = minesRestrictionRadius
        // Stores the caller's list reference itself, so later changes to a mutable list passed in
        // show through here.
        this.points = points
        this.resources = resources
        this.sounds = sounds
    }
    
    override fun toString(): String {
        var res = "DominationCC ["
        res += "keypointTriggerRadius = " + this.keypointTriggerRadius + " "
        res += "keypointVisorHeight = " + this.keypointVisorHeight + " "
        res += "minesRestrictionRadius = " + this.minesRestrictionRadius + " "
        res += "points = " + this.points + " "
        res += "resources = " + this.resources + " "
        res += "sounds = " + this.sounds + " "
        return res + "]"
    }
    
}
