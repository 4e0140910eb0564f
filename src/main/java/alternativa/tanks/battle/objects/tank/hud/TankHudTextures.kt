/*
 * Names the bitmaps the tank HUD draws, each backed by an embedded raw resource that is looked up
 * only when its property is first read. Two members are objects built together with the
 * collection. The turret indicator set loads from asset paths instead of resource ids.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.battle.objects.tank.hud.ultimate.UltimateBitmaps
import projects.tanks.battlefield.R

class TankHudTextures : TexturesCollection() {
    /**
     * Each lazyProvider property holds the provider returned for its id, not a decoded bitmap. The
     * lookup runs once, on first read, and the result is then cached.
     */
    val hpLostTexture by lazyProvider(R.raw.hp_lost_effect)
    val hpBackground by lazyProvider(R.raw.hpbar_bg)
    val backgroundBar by lazyProvider(R.raw.white_cell)
    val orangeWeaponBar by lazyProvider(R.raw.orange_cell)
    val artilleryCell by lazyProvider(R.raw.artillery_cell)
    val artilleryQuad by lazyProvider(R.raw.artillery_quad)
    val joystickBackground by lazyProvider(R.raw.chassis_stick_bg)
    val joystickKnob by lazyProvider(R.raw.chassis_stick_knob)
    val movementStick by lazyProvider(R.raw.movement_stick)
    val shotButton by lazyProvider(R.raw.shot_button)
    val manualShotButton by lazyProvider(R.raw.manual_shot_button)
    val manualShotButtonActive by lazyProvider(R.raw.manual_shot_button_active)
    val manualShotButtonTilted by lazyProvider(R.raw.shot_button_tilted)
    val manualShotButtonTiltedActive by lazyProvider(R.raw.shot_button_tilted_active)

    val shotButtonActiveLeft by lazyProvider(R.raw.shot_button_active_left)
    val shotButtonActiveRight by lazyProvider(R.raw.shot_button_active_right)
    val weaponPlusButton by lazyProvider(R.raw.weapon_plus_button)
    val weaponMinusButton by lazyProvider(R.raw.weapon_minus_button)
    val repairIcon by lazyProvider(R.raw.supply_repair)
    val armorIcon by lazyProvider(R.raw.supply_da)
    val damageIcon by lazyProvider(R.raw.supply_dd)
    val nitroIcon by lazyProvider(R.raw.supply_nitro)
    val mineIcon by lazyProvider(R.raw.supply_mine)
    val nuclearRechargeIcon by lazyProvider(R.raw.supply_nuclear_recharge)
    val droneIcon by lazyProvider(R.raw.suply_drone)
    val autoUse by lazyProvider(R.raw.supply_autouse)
    val supplyDescriptionBackground by lazyProvider(R.raw.supply_description_bg)
    val lightingGlow by lazyProvider(R.raw.lighting_glow)
    /**
     * One lazy builds the whole list, so the first read fetches all sixteen providers together.
     * Index 0 holds lightning01 and index 15 holds lightning16.
     */
    val lightingTextures by lazy {
        listOf(
                getProvider(R.raw.lightning01),
                getProvider(R.raw.lightning02),
                getProvider(R.raw.lightning03),
                getProvider(R.raw.lightning04),
                getProvider(R.raw.lightning05),
                getProvider(R.raw.lightning06),
                getProvider(R.raw.lightning07),
                getProvider(R.raw.lightning08),
                getProvider(R.raw.lightning09),
                getProvider(R.raw.lightning10),
                getProvider(R.raw.lightning11),
                getProvider(R.raw.lightning12),
                getProvider(R.raw.lightning13),
                getProvider(R.raw.lightning14),
                getProvider(R.raw.lightning15),
                getProvider(R.raw.lightning16)
        )
    }
    /**
     * Created when TankHudTextures is constructed, not on first use.
     */
    val ultimate = UltimateBitmaps()
    /**
     * Its four files resolve under this folder, for example
     * battle/hud/turret-rotation-indicator/arrows.webp.
     */
    val turretRotationIndicatorTextures = TurretRotationIndicatorTextures("battle/hud/turret-rotation-indicator")
}
