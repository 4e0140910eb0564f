/*
 * Models a colored battle message as either localized content with arguments or literal text.
 */
package tanks.client.lobby.redux.battle.hud

abstract class BattleMessage {
        abstract val color: BattleMessageColor

        /**
         * Pairs a content value with an argument list whose elements may be null.
         */
        data class LocalizedMessage(
                override val color: BattleMessageColor,
                val content: BattleMessageContent,
                val arguments: List<Any?>
        ) : BattleMessage()

        data class TextMessage(
                override val color: BattleMessageColor,
                val text: String
        ) : BattleMessage()
}
