/*
 * Sets up the inherited ultra-skin shot effect to use GaussPowerShotMessage, with recoil length
 * 130 and effect time 1000.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.tanks.battle.weapons.types.gauss.messages.GaussPowerShotMessage

class GaussPowerUltraSkinShotEffectComponent : UltraSkinShotEffectComponent() {
    init {
        messageClass = GaussPowerShotMessage::class
        recoilLength = 130F
        effectTime = 1000F
    }
}
