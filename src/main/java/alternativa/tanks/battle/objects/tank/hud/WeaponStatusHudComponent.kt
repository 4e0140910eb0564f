/*
 * Mirrors a tank entity's weapon state into the Redux tank state through the gateway.
 * initComponent looks up the entity's WeaponStatus and registers a per-tick callback only when one
 * exists. It then subscribes to indicator, weapon enable/disable and highlighted-target messages,
 * each of which dispatches visibility or has-target actions. Each tick turns the reload value into
 * an integer percentage and dispatches it only when it changes, and destroyComponent unregisters
 * the tick.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.ServiceDelegate
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapons.targeting.FoundHighlightedTarget
import alternativa.tanks.models.weapons.targeting.LostAllHighlightedTargets
import com.minofen.redux.model.ReduxToModelGateway
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction

class WeaponStatusHudComponent : EntityComponent(), TickFunction {

    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate()
    private var weaponStatus: WeaponStatus? = null

    override val tickGroup: TickGroup = TickGroup.EFFECTS

    override fun initComponent() {
        weaponStatus = entity.getComponentOrNull(WeaponStatus::class)
        // Without a WeaponStatus the tick is never registered, so no reload progress is ever
        // dispatched, while the message handlers below still work.
        if (weaponStatus != null) {
            world.addTickFunction(this)
        }

        // Showing the indicator and enabling the weapon dispatch the same pair of actions, and
        // hiding and disabling dispatch the opposite pair, so whichever message comes last decides
        // the visible state.
        entity.on(ShowWeaponStatusIndicator::class, 0, false) {
            gateway.dispatch(TankStateAction.SetAimDotVisible(true))
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(true))
        }
        entity.on(HideWeaponStatusIndicator::class, 0, false) {
            gateway.dispatch(TankStateAction.SetAimDotVisible(false))
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(false))
        }
        entity.on(WeaponEnabledMessage::class, 0, false) {
            gateway.dispatch(TankStateAction.SetAimDotVisible(true))
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(true))
        }
        entity.on(WeaponDisabledMessage::class, 0, false) {
            gateway.dispatch(TankStateAction.SetAimDotVisible(false))
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(false))
        }
        entity.on(LostAllHighlightedTargets::class, 0, false) {
            gateway.dispatch(TankStateAction.SetHasTarget(false))
        }
        entity.on(FoundHighlightedTarget::class, 0, false) {
            gateway.dispatch(TankStateAction.SetHasTarget(true))
        }
    }

    override fun destroyComponent() {
        world.removeTickFunction(this)
    }

    /**
     * Starts at -1 so that the first tick dispatches any percentage other than -1.
     */
    private var lastReload = -1

    override fun tick(time: Int, deltaMillis: Int) {
        weaponStatus?.let {
            // toInt truncates, so 0.456 gives 45 and a later 0.459 also gives 45, which leaves
            // lastReload equal and skips the dispatch.
            val reloadProgress = (it.weaponStatus * 100f).toInt()
            if (lastReload != reloadProgress) {
                lastReload = reloadProgress
                gateway.dispatch(TankStateAction.SetWeaponReloadProgress(reloadProgress))
            }
        }
    }
}
