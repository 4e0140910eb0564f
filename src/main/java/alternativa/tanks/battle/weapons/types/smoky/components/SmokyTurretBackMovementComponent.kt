/*
 * Gives the Smoky turret a barrel recoil animation. It picks the first turret mesh whose name
 * matches BACK_REGEX and adds a recoil effect for that mesh each time a CreateShellMessage
 * arrives.
 */
package alternativa.tanks.battle.weapons.types.smoky.components

import alternativa.tanks.battle.objects.tank.tankskin.CommonTurretSkinComponent
import alternativa.tanks.battle.weapons.messages.CreateShellMessage
import alternativa.tanks.battle.weapons.types.artillery.sfx.BarrelRecoilEffect
import alternativa.tanks.entity.EntityComponent
import kotlin.text.Regex
import kotlin.text.RegexOption

class SmokyTurretBackMovementComponent : EntityComponent() {
    lateinit var barrelRecoilEffect: BarrelRecoilEffect

    override fun initComponent() {
        val meshes = entity[CommonTurretSkinComponent::class].meshes
        // matches needs the whole name to match, ignoring case. A null name counts as no match,
        // and if no mesh matches, no listener is registered.
        val mesh = meshes.firstOrNull { it.name?.matches(BACK_REGEX) ?: false } ?: return
        barrelRecoilEffect = BarrelRecoilEffect(mesh, RECOIL_LENGTH, RECOIL_TIME, EFFECT_TIME)

        entity.on<CreateShellMessage> {
            world.addGraphicEffect(barrelRecoilEffect)
        }
    }

    companion object {
        @JvmField
        val BACK_REGEX = Regex("turret_bac", RegexOption.IGNORE_CASE)
        const val RECOIL_LENGTH = 30f
        const val RECOIL_TIME = 35f
        const val EFFECT_TIME = 450f
    }
}
