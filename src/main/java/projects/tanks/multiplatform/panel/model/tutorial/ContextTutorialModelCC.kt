/*
 * Holds the context tutorial constructor data: missionElementKeys, missionIds and
 * unViewedElements. ContextTutorialModelBase registers a codec for this type.
 */
package projects.tanks.multiplatform.panel.model.tutorial

import projects.tanks.multiplatform.commons.models.tutorial.ContextTutorialElement

open class ContextTutorialModelCC {
    lateinit var missionElementKeys: List<ContextTutorialElement>
    lateinit var missionIds: List<Long>
    lateinit var unViewedElements: List<ContextTutorialElement>
    /**
     * The no-argument constructor leaves all three lists unset. Until each list is assigned,
     * toString throws UninitializedPropertyAccessException.
     */
    constructor()
    constructor(missionElementKeys: List<ContextTutorialElement>, missionIds: List<Long>, unViewedElements: List<ContextTutorialElement>) {
        this.missionElementKeys = missionElementKeys
        this.missionIds = missionIds
        this.unViewedElements = unViewedElements
    }

    override fun toString(): String {
        var str: String = "ContextTutorialModelCC ["
        str += "missionElementKeys = " + missionElementKeys + " "
        str += "missionIds = " + missionIds + " "
        str += "unViewedElements = " + unViewedElements + " "
        str += "]"
        return str
    }
}
