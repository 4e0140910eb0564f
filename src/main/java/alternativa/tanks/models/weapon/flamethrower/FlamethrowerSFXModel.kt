/*
 * Lazily builds the flamethrower's stream effect data from its textures, flame sound and lighting
 * entity, including any colour transform entries received beforehand, and caches the result on the
 * object.
 */
package alternativa.tanks.models.weapon.flamethrower

import alternativa.ServiceDelegate
import alternativa.tanks.battle.BattleService
import alternativa.tanks.models.sfx.colortransform.ColorTransformConsumer
import alternativa.tanks.models.sfx.colortransform.ColorTransformEntry
import alternativa.tanks.models.weapon.streamweapon.StreamWeaponSFXData
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird.FlameThrowingSFXModelBase

/**
 * Builds and caches the flamethrower's [StreamWeaponSFXData] via [StreamWeaponSFXData.Companion.build].
 */
class FlamethrowerSFXModel : FlameThrowingSFXModelBase(), IFlamethrowerSFXModel, ColorTransformConsumer {

    /**
     * Provides the world's effects texture registry that the build step reads from.
     */
    private val battleService: BattleService by ServiceDelegate()

    override val sfxData: StreamWeaponSFXData
        get() = getData(StreamWeaponSFXData::class) ?: run {
            with(battleService.world.effectsTexturesRegistry) {
                // Falls back to no colour transforms when initColorTransform has not run yet.
                val colorTransformData = getData(ColorTransformData::class)?.entries ?: emptyList()
                StreamWeaponSFXData.build(this,
                        initParam.fireTexture,
                        initParam.muzzlePlaneTexture,
                        initParam.buffedFireSparksTexture,
                        colorTransformData,
                        emptyList(),
                        100f,
                        initParam.flameSound.audioData,
                        initParam.lightingSFXEntity)
            }.also { putData(StreamWeaponSFXData::class, it) }
        }

    // Listeners

    override fun initColorTransform(entries: List<ColorTransformEntry>) {
        // Wraps the list so it can be stored under its own class key in the object's data.
        putData(ColorTransformData::class, ColorTransformData(entries))
    }

    // Helpers

    class ColorTransformData(val entries: List<ColorTransformEntry>)
}
