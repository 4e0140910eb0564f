/*
 * Adds barrel recoil to a turret skin. initComponent picks the first skin mesh whose whole name
 * matches "barrel" in any case. If one exists, it builds a BarrelRecoilEffect from the current
 * settings and adds it to the world whenever a messageClass message arrives. If no mesh matches,
 * nothing is subscribed and the barrel offset stays zero.
 */
package alternativa.tanks.battle.weapons.types.thunder.components

import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.types.artillery.sfx.BarrelRecoilEffect
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import kotlin.reflect.KClass

/**
 * Компонент эффекта отката ствола при выстреле.
 */
open class UltraSkinShotEffectComponent: EntityComponent() {
    var barrelRecoilEffect: BarrelRecoilEffect? = null

    /**
     * This and the values below are read only in initComponent, so any change must be made before
     * that call.
     */
    var messageClass: KClass<out EntityMessage> = ShotMessage::class

    var recoilLength: Float = RECOIL_LENGTH

    var effectTime: Float = EFFECT_TIME

    var recoilTime: Float = RECOIL_TIME

    override fun initComponent() {
        val skinComponent = entity.getComponent(CommonTurretSkinComponent::class)
        // matches needs the entire name to fit the pattern, so a name like "barrel_1" is not
        // picked.
        val turretMesh = skinComponent.meshes.firstOrNull { it.name?.matches(BARREL_REGEX) == true }

        if (turretMesh != null) {
            val recoilEffect = BarrelRecoilEffect(turretMesh, recoilLength, recoilTime, effectTime)
            barrelRecoilEffect = recoilEffect

            entity.on(messageClass) {
                world.addGraphicEffect(recoilEffect)
            }
        }
    }

    fun getCurrentBarrelOffset(): Float {
        // Returns 0 when no barrel mesh was found.
        return barrelRecoilEffect?.currentBarrelOffset ?: 0f
    }

    private companion object {
        val BARREL_REGEX = Regex("barrel", RegexOption.IGNORE_CASE)

        /**
         * Длина отката
         */
        const val RECOIL_LENGTH = 30f

        /**
         * Общая длительность эффекта
         */
        const val EFFECT_TIME = 450f

        /**
         * Длительность отката
         */
        const val RECOIL_TIME = 35f
    }
}
