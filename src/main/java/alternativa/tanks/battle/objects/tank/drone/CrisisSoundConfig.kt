/*
 * Entity setup function that attaches a CrisisDroneSoundComponent and initializes it with the
 * sound data it holds.
 */
package alternativa.tanks.battle.objects.tank.drone

import alternativa.tanks.entity.BattleEntity

class CrisisSoundConfig(private val soundData: CrisisSoundData) : (BattleEntity) -> Unit {

    override fun invoke(entity: BattleEntity) {
        entity.createComponent(CrisisDroneSoundComponent::class) {
            init(soundData)
        }
    }

}
