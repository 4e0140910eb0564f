/*
 * Supplies the freeze weapon's stream SFX data and keeps the colour transform entries it receives.
 * sfxData builds the data once on first access and caches it on the model, so colour entries
 * stored before that first access are included and later ones are not.
 */
package alternativa.tanks.models.weapon.freeze

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.models.sfx.colortransform.ColorTransformConsumer
import alternativa.tanks.models.sfx.colortransform.ColorTransformEntry
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze.FreezeSFXModelBase

class FreezeSFXModel : FreezeSFXModelBase(),
        IFreezeSFXModel,
        ColorTransformConsumer {
    private val battleService: BattleService by ServiceDelegate()

    override fun initColorTransform(entries: List<ColorTransformEntry>) {
        val data = ColorTransformData(entries)
        putData(ColorTransformData::class, data)
    }

    override val sfxData: StreamWeaponSFXData
        get() {
            val effectsTexturesRegistry = battleService.world.effectsTexturesRegistry
            val data: StreamWeaponSFXData = getData(StreamWeaponSFXData::class) ?: StreamWeaponSFXData.build(
                effectsTexturesRegistry,
                initParam.particleTextureResource,
                initParam.planeTextureResource,
                initParam.buffedShardsTextureResource,
                getData(ColorTransformData::class)?.entries ?: emptyList(),
                emptyList(),
                100f,
                initParam.shotSoundResource.audioData,
                initParam.lightingSFXEntity).also { putData(StreamWeaponSFXData::class, it) }
            return data
        }

    /**
     * Wraps the colour transform list so it can be stored and looked up by class key.
     */
    class ColorTransformData(
            val entries: List<ColorTransformEntry>
    )
}
