/*
 * Carries the one construction-time flag for the droppable gold settings model, printed by
 * toString for debugging.
 */
package projects.tanks.multiplatform.panel.model.droppablegold

class UserDroppableGoldSettingsCC {

    /**
     * Is false unless the second constructor sets it.
     */
    var showDroppableGoldAuthor : Boolean = false

    constructor()
    constructor(showDroppableGoldAuthor: Boolean){
        this.showDroppableGoldAuthor = showDroppableGoldAuthor
    }
    override fun toString() : String{
        var result = "UserDroppableGoldSettingsCC ["
        result += "showDroppableGoldAuthor = " + showDroppableGoldAuthor + " "
        result += "]"
        return result
    }
}
