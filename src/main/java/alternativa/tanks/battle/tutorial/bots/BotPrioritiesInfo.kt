/*
 * Holds a bot's accuracy and interest values, set together by init; accuracy starts at 1.
 */
package alternativa.tanks.battle.tutorial.bots

import alternativa.tanks.entity.EntityComponent

class BotPrioritiesInfo : EntityComponent() {

    var interest: Float = 0f
    var accuracy = 1f

    fun init(accuracy: Float, interest: Float) {
        this.accuracy = accuracy
        this.interest = interest
    }

}
