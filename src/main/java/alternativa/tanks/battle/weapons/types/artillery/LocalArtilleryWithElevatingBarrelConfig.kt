/*
 * Equips a battle entity for locally controlled artillery whose barrel elevation is adjusted by
 * the player. The config is a function object: its constructor captures the artillery parameters,
 * the HUD service and the shooting control settings, and each invoke reads them to create and
 * initialise components on the given entity. It adds a manual controller, an artillery HUD, paired
 * down and up elevation buttons, a weapon status display, shot-button handling and double-tap
 * input.
 */
package alternativa.tanks.battle.weapons.types.artillery

import alternativa.tanks.battle.objects.tank.hud.DoubleTapInput
import alternativa.tanks.battle.objects.tank.hud.HudButtonComponent
import alternativa.tanks.battle.objects.tank.hud.ShotButtonInputHandlerComponent
import alternativa.tanks.battle.objects.tank.hud.TankHudTextures
import alternativa.tanks.battle.objects.tank.hud.getTexture
import alternativa.tanks.battle.objects.tank.hud.WeaponStatusHudComponent
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryHUD
import alternativa.tanks.battle.weapons.types.artillery.components.ManualArtilleryController
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.input.DeviceKey
import alternativa.tanks.services.hud.BattleHudService
import projects.tanks.clients.html5.libraries.tanksservices.service.controlsettings.shooting.ShootingControlSettings
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.ArtilleryCC

class LocalArtilleryWithElevatingBarrelConfig(
    @JvmField val artilleryCC: ArtilleryCC,
    @JvmField val battleHudService: BattleHudService,
    @JvmField val shootingControlSettings: ShootingControlSettings
) : (BattleEntity) -> Unit {
    /**
     * Each call adds a fresh set of components to the entity, so calling it twice on the same
     * entity repeats every createComponent call.
     */
    override fun invoke(entity: BattleEntity) {
        entity.createComponent(ManualArtilleryController::class)
        entity.createComponent(ArtilleryHUD::class) {
            init(artilleryCC)
        }
        // A single texture set supplies both button images, so the minus and plus buttons draw
        // from the same instance.
        val textures = TankHudTextures()
        // The minus button takes its layout from the HUD service and is bound to the
        // ARTILLERY_DOWN key.
        entity.createComponent(HudButtonComponent::class) {
            init(
                battleHudService.weaponMinusButtonParams,
                DeviceKey.ARTILLERY_DOWN,
                textures.weaponMinusButton.getTexture()
            )
        }
        // The plus button mirrors the minus button, using its own layout parameters and the
        // ARTILLERY_UP key.
        entity.createComponent(HudButtonComponent::class) {
            init(
                battleHudService.weaponPlusButtonParams,
                DeviceKey.ARTILLERY_UP,
                textures.weaponPlusButton.getTexture()
            )
        }
        entity.createComponent(WeaponStatusHudComponent::class)
        entity.createComponent(ShotButtonInputHandlerComponent::class)
        // Double-tap detection takes the viewport parameters together with the player's shooting
        // control settings.
        entity.createComponent(DoubleTapInput::class) {
            init(battleHudService.viewportParams, shootingControlSettings)
        }
    }
}
