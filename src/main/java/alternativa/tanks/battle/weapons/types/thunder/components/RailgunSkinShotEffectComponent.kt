/*
 * Unlike the two Gauss variants, also sets recoilTime along with recoil length and effect time.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

class RailgunSkinShotEffectComponent : UltraSkinShotEffectComponent() {
    init {
        recoilLength = 120F
        effectTime = 1400F
        recoilTime = 120F
    }
}
