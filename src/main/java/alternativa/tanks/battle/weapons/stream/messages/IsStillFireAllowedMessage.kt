/*
 * IsAllowedMessage subtype with no members, distinguished only by type, for continuing fire.
 */
package alternativa.tanks.battle.weapons.stream.messages

import alternativa.tanks.battle.weapons.messages.IsAllowedMessage

class IsStillFireAllowedMessage : IsAllowedMessage()
