/*
 * Once the entity sends MeteorExpired, this passes the entity back to meteors through recycle;
 * init must set meteors first.
 */
package alternativa.tanks.battle.objects.meteor

import alternativa.tanks.entity.EntityComponent

class MeteorCacheSupport : EntityComponent() {
    lateinit var meteors: Meteors

    fun init(meteors: Meteors) {
        this.meteors = meteors
    }

    override fun initComponent() {
        entity.on<MeteorExpired> {
            meteors.recycle(entity)
        }
    }
}
