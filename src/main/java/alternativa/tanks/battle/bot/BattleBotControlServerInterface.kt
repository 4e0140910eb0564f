/*
 * Server-side switches for bot control, called by BotControlComponent when the background state
 * changes.
 */
package alternativa.tanks.battle.bot

interface BattleBotControlServerInterface {
    fun disable()

    fun enable()
}
