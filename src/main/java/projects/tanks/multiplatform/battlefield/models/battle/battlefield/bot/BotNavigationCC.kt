/*
 * Carries the bot navigation model's single construction flag, decoded by the codec that
 * BotNavigationModelBase registers.
 */
package projects.tanks.multiplatform.battlefield.models.battle.battlefield.bot

class BotNavigationCC internal constructor() {
    /**
     * Stays false when the object is built through the internal constructor.
     */
    var shouldMoveForward : Boolean = false
    
    constructor(shouldMoveForward : Boolean) : this() {
        this.shouldMoveForward = shouldMoveForward
    }
        
    override fun toString() : String {
        return "BotNavigationCC [shouldMoveForward = $shouldMoveForward ]"
    }   
}
