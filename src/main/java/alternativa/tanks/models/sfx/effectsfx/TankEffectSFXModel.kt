package alternativa.tanks.models.sfx.effectsfx

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.sfx.effectsfx.sfx.TankEffectsSFXComponent
import alternativa.tanks.models.tank.event.TankEntityCreationListener
import projects.tanks.multiplatform.battlefield.models.effects.activationsfx.TankEffectSFXModelBase

/**
 * Gives each tank the component that plays effect activations, with the textures of every
 * effect tag, and passes the server's activations on to the tank.
 */
class TankEffectSFXModel : TankEffectSFXModelBase(), TankEntityCreationListener {
    private val battleService by ServiceDelegate<BattleService>()

    override fun onTankEntityCreated(tank: BattleEntity, isLocal: Boolean, changeAppearance: Boolean) {
        val registry = battleService.world.effectsTexturesRegistry
        val effects = initParam.effects.associate {
            it.effectTag to EffectSFXData(registry.get(it.beam.data), registry.get(it.star.data))
        }
        tank.createComponent<TankEffectsSFXComponent> {
            init(effects, EFFECT_SCALE_XY, EFFECT_SCALE_Z, Z_OFFSET, EFFECT_TIME_SCALE)
        }
        putData(BattleEntity::class, tank)
    }

    override fun effectActivated(effectTag: Int) {
        // Activations that come before the tank exists are dropped.
        getData(BattleEntity::class)?.send(TankEffectWithSFXActivatedMessage(effectTag))
    }

    private companion object {
        const val EFFECT_SCALE_XY = 1f
        const val EFFECT_SCALE_Z = 1f
        const val Z_OFFSET = 150f
        const val EFFECT_TIME_SCALE = 1f
    }
}
