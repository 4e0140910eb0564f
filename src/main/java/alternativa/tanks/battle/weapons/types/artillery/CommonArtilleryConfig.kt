/*
 * Sets up a battle entity with the artillery components common to its configurations. Calling the
 * object creates, in order, gun parameters, skin updating, lifecycle, shot and recoil effects and
 * a dust effect, then snowman effects when the mesh calls for them, and finally the shell factory.
 * Each component gets its values from the constructor arguments inside its init block.
 */
package alternativa.tanks.battle.weapons.types.artillery

import alternativa.tanks.battle.weapons.components.ShotDustEffectComponent
import alternativa.tanks.battle.weapons.components.WeaponLifecycle
import alternativa.tanks.battle.weapons.components.WeaponRecoilEffectComponent
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryGunParams
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryShellData
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryShellFactory
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryShotEffects
import alternativa.tanks.battle.weapons.types.artillery.components.ArtillerySkinUpdater
import alternativa.tanks.battle.weapons.types.artillery.components.SnowmanShotPreparingEffects
import alternativa.tanks.battle.weapons.types.artillery.models.sfx.ArtillerySfxData
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.common.WeaponCommonData
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC

/**
 * As a (BattleEntity) -> Unit, an instance can be passed wherever an entity configurator function
 * is expected. additionalShellConfig defaults to null and is forwarded unchanged to the shell
 * factory.
 */
class CommonArtilleryConfig(
        val weaponCommonData: WeaponCommonData,
        val artilleryCC: ArtilleryCC,
        val artillerySfxData: ArtillerySfxData,
        val shellData: ArtilleryShellData,
        val additionalShellConfig: ((BattleEntity) -> Unit)? = null
) : (BattleEntity) -> Unit {
    override fun invoke(entity: BattleEntity) {
        entity.apply {
            createComponent<ArtilleryGunParams>()
            createComponent<ArtillerySkinUpdater>()
            createComponent<WeaponLifecycle>()

            createComponent<ArtilleryShotEffects> {
                // The labeled this selects the config's own property rather than any member of the
                // same name on the component receiver.
                init(this@CommonArtilleryConfig.artillerySfxData)
            }

            createComponent<WeaponRecoilEffectComponent> {
                init(weaponCommonData.recoilForce)
            }

            createComponent<ShotDustEffectComponent> { init(7) }

            val name = shellData.getMesh(false).name
            // A null mesh name skips the snowman effects. Any occurrence of the substring counts,
            // including one at index 0, because indexOf returns -1 only when it is absent.
            if (name != null && name.indexOf("snb") >= 0) {
                // Snowman shell
                createComponent<SnowmanShotPreparingEffects> { init(shellData) }
            }

            createComponent<ArtilleryShellFactory> {
                // with makes the config a receiver, so these five arguments resolve against its
                // properties.
                with(this@CommonArtilleryConfig) { init(weaponCommonData.impactForce, artilleryCC, artillerySfxData, shellData, additionalShellConfig) }
            }
        }
    }
}
