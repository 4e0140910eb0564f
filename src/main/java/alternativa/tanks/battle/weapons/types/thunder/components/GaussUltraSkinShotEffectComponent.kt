/*
 * Sets the inherited recoil length and effect time, keeping the inherited message class.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

class GaussUltraSkinShotEffectComponent : UltraSkinShotEffectComponent() {
    init {
        recoilLength = 80F
        effectTime = 450F
    }
}
