/*
 * Draws a target mark and a lock progress bar over a tank while the striker weapon locks on.
 * StartLockingMessage stores the target id and switches on ticking, the mark and the bar. LockLost
 * removes only the bar, while LockFailed, StopAimingMessage and WeaponDisabledMessage hide
 * everything. Each flag's setter callback adds its object or tick function to the world, or
 * removes it. While ticking, the mark follows the target's interpolated position and the bar fills
 * from the weapon status.
 */
package alternativa.tanks.battle.weapons.types.striker.components

import alternativa.ServiceDelegate
import alternativa.engine3d.objects.Sprite3D
import alternativa.math.Vector3
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.weapons.aiming.messages.LockFailed
import alternativa.tanks.battle.weapons.aiming.messages.LockLost
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.components.WeaponStatus
import alternativa.tanks.battle.weapons.messages.WeaponDisabledMessage
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.display.ProgressBar
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier

import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.battle.TankState
import tanks.client.lobby.redux.battle.TankStateAction
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial

class StrikerHUD : EntityComponent(), TickFunction {
    companion object {
        /**
         * Scratch vector kept in the companion, so all instances share it; each tick reuses it to
         * build the bar position without allocating.
         */
        private val position = Vector3()
        private val targetMarkBitmap = EmbeddedResources.getBitmapProvider(projects.tanks.battlefield.R.raw.striker_target_mark)
    }

    private lateinit var gameMode: GameMode
    /**
     * The tick looks this id up among the tanks on the field; onStartLocking sets it.
     */
    private var targetId: Long = 0
    private lateinit var weaponStatus: WeaponStatus

    private val gateway: ReduxToModelGateway<TankState> by ServiceDelegate()

    private val texturesRegistry = TextureResourcesRegistry()
    private val targetMark: Sprite3D = createTargetMark()
    private val progressBar = ProgressBar(80f, 14f, 0xFF4444, 0).apply { onTop = true }

    override val tickGroup = TickGroup.AFTER_PHYSICS_1

    /**
     * Ticking is registered only while the HUD is shown, so tick runs only after a lock has
     * started.
     */
    private var render by changeNotifier(false) {
        if (it) world.addTickFunction(this) else world.removeTickFunction(this)
    }

    private var showTargetMark by changeNotifier(false) {
        if (it) world.addObject(targetMark) else world.removeObject(targetMark)
    }

    /**
     * While the lock bar is shown, the regular reload indicator is hidden through the redux
     * gateway; it is shown again when the bar goes away.
     */
    private var showLockProgress by changeNotifier(false) {
        if (it) {
            world.addObject(progressBar)
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(false))
        } else {
            world.removeObject(progressBar)
            gateway.dispatch(TankStateAction.SetWeaponReloadVisible(true))
        }
    }

    private fun createTargetMark(): Sprite3D {
        val texture = texturesRegistry[targetMarkBitmap]
        val material = SpriteMaterial(texture)
        return Sprite3D(78f, 78f, material).apply {
            perspectiveScale = false
            onTop = true
        }
    }

    override fun initComponent() {
        gameMode = world.getBaseGameMode()
        weaponStatus = entity.getComponent(WeaponStatus::class)

        entity.on(StartLockingMessage::class, 0, false, ::onStartLocking)
        // Losing the lock drops only the bar; the mark and ticking stay on, so the mark keeps
        // following the target.
        entity.on(LockLost::class, 0, false) { showLockProgress = false }
        entity.on(LockFailed::class, 0, false) { hide() }
        entity.on(StopAimingMessage::class, 0, false) { hide() }
        entity.on(WeaponDisabledMessage::class, 0, false) { hide() }
    }

    /**
     * Releases the registry's texture for the mark bitmap and detaches the materials from both
     * display objects.
     */
    override fun destroyComponent() {
        texturesRegistry.release(targetMarkBitmap)
        targetMark.material = null
        progressBar.material = null
    }

    /**
     * A second StartLockingMessage with a new id retargets the mark without hiding it first.
     */
    private fun onStartLocking(m: StartLockingMessage) {
        targetId = m.targetId
        render = true
        showTargetMark = true
        showLockProgress = true
    }

    private fun hide() {
        render = false
        showTargetMark = false
        showLockProgress = false
    }

    override fun tick(time: Int, deltaMillis: Int) {
        // If the target tank is not on the field, the tick does nothing, and the mark and bar stay
        // where they were last placed.
        val tank = gameMode.tanksOnField.getTank(targetId) ?: return
        val interpolatedPosition = tank.getComponent(TankPhysicsComponent::class).interpolatedPosition
        targetMark.setPosition(interpolatedPosition)
        if (showLockProgress) {
            // The weapon status is inverted to fill the bar: a status of 0.25 gives progress 0.75.
            progressBar.progress = 1f - weaponStatus.weaponStatus
            position.init(interpolatedPosition)
            // Offset the bar one unit toward the camera
            world.camera.forwardAxis.let {
                position.x += -1* it.x
                position.y += -1* it.y
                position.z += -1* it.z
            }
            progressBar.setPosition(position)
        }
    }
}
