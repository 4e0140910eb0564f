/*
 * Holds the bot name; the no-argument constructor leaves it unset.
 */
package projects.tanks.multiplatform.entrance.model.entrance.telegram

class TelegramEntranceModelCC {
    lateinit var botName: String

    constructor()

    constructor(botName: String) {
        this.botName = botName
    }

    /**
     * Throws if botName was never assigned.
     */
    override fun toString(): String = "TelegramEntranceModelCC [botName = ${this.botName} ]"
}
