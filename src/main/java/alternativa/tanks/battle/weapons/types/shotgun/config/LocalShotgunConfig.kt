/*
 * Equips a battle entity with every component a locally controlled shotgun uses: fire triggers,
 * the discrete shot module, resistance, reload, the weapon itself, target highlighting and
 * auto-fire. The constructor values are only held and handed to the init blocks of those
 * components. ShotgunWeapon is created before ShotgunHighlightingComponent, which looks the weapon
 * up from the entity in its initComponent.
 */
package alternativa.tanks.battle.weapons.types.shotgun.config

import alternativa.tanks.battle.weapons.WeaponTrigger
import alternativa.tanks.battle.weapons.components.DiscreteShotModule
import alternativa.tanks.battle.weapons.components.DiscreteShotTrigger
import alternativa.tanks.battle.weapons.components.OnlyActiveWeaponFire
import alternativa.tanks.battle.weapons.components.ResistancePropertyComponent
import alternativa.tanks.battle.weapons.types.shotgun.PelletDirectionCalculator
import alternativa.tanks.battle.weapons.types.shotgun.ShotgunReloadComponent
import alternativa.tanks.battle.weapons.types.shotgun.ShotgunWeapon
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.angles.verticals.autoaiming.VerticalAutoAiming
import alternativa.tanks.models.weapon.common.WeaponCommonData
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.models.weapons.targeting.AutoFireComponent
import alternativa.tanks.models.weapons.targeting.AutoFireHighlightedComponent

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.clients.html5.libraries.tanksservices.service.aimassist.AimAssistSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.aiming.ShotGunAimingCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx.ShotgunSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.shot.ShotgunShotCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemProperty

import tanks.client.lobby.redux.TOState

/**
 * Конфиг компонентов дробовика.
 */
class LocalShotgunConfig(
        val gateway: ReduxToModelGateway<TOState>,
        val weaponCommonData: WeaponCommonData,
        val shellReloadTimeMs: Int,
        val shotgunShotCC: ShotgunShotCC,
        val sfx: ShotgunSFXCC,
        val distanceWeakening: DistanceWeakening,
        val pelletDirectionCalculator: PelletDirectionCalculator,
        val autoAiming: VerticalAutoAiming,
        val shotgunAimingCC: ShotGunAimingCC,
        val aimAssistSettings: AimAssistSettings
) : (BattleEntity) -> Unit {
    /**
     * Applied once per entity; inside with(entity) each createComponent adds one component, and
     * its trailing lambda runs that component's init with values from this config.
     */
    override fun invoke(entity: BattleEntity) {
        with(entity) {
            createComponent<WeaponTrigger>()
            createComponent<DiscreteShotTrigger>()
            createComponent<DiscreteShotModule>()
            createComponent<OnlyActiveWeaponFire>()
            createComponent<ResistancePropertyComponent> {
                // Ties the resistance lookup to the shotgun-specific item property.
                init(ItemProperty.SHOTGUN_RESISTANCE)
            }
            createComponent<ShotgunReloadComponent> {
                // The this@LocalShotgunConfig qualifier makes these the config's own properties
                // rather than any same-named member of the inner receivers.
                init(this@LocalShotgunConfig.shotgunShotCC, this@LocalShotgunConfig.sfx, this@LocalShotgunConfig.shellReloadTimeMs)
            }
            createComponent<ShotgunWeapon> {
                // Only the distance value of distanceWeakening is passed on, not the weakening
                // object itself.
                init(distanceWeakening.distance, pelletDirectionCalculator, autoAiming, shotgunAimingCC, aimAssistSettings)
            }
            createComponent<ShotgunHighlightingComponent> {
                // Highlight range comes from the common weapon data; the second argument is a
                // fixed false.
                init(weaponCommonData.highlightDistance, false)
            }
            createComponent<AutoFireHighlightedComponent> {
                // Receives the Redux gateway held by this config, again with a fixed false.
                init(gateway, false)
            }
            createComponent<AutoFireComponent>()
        }
    }
}
