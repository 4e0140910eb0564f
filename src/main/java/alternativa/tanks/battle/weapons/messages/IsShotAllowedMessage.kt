/*
 * Shot permission query; get resets and returns one shared cached instance.
 */
package alternativa.tanks.battle.weapons.messages

class IsShotAllowedMessage : IsAllowedMessage() {
    companion object {
        private val cached = IsShotAllowedMessage()

        operator fun get(time: Int): IsAllowedMessage = cached(time)
    }
}
