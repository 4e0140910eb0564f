/*
 * Asks meteors to create a nuclear explosion at the position carried by each MeteorLanded message
 * the entity sends.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.tanks.entity.EntityComponent

class MeteorNuclearExplosion : EntityComponent() {
    lateinit var meteors: Meteors

    fun init(meteors: Meteors) {
        this.meteors = meteors
    }

    override fun initComponent() {
        entity.on<MeteorLanded> {
            meteors.createNuclearExplosion(it.position)
        }
    }
}
