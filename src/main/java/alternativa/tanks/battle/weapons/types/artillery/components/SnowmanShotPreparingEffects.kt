/*
 * Shows an artillery shell mesh rising along the gun barrel while a shot is being prepared, then
 * keeps it at the muzzle until a shot hides it. Two meshes, a normal one and a critical one, are
 * added to or removed from the world through two flag properties. createShellPreparingEffects
 * picks one of them as effectShell and restarts the animation. Each tick then fades it in, moves
 * it from barrel origin to muzzle and applies the gun orientation. Tank state messages set whether
 * the mesh is visible and whether its alpha is halved, and init must run before any handler so
 * that the meshes exist.
 */
package alternativa.tanks.battle.weapons.types.artillery.components

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.objects.queries.GetTankState
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.weapons.components.GunParamsCalculator
import alternativa.tanks.battle.weapons.messages.DummyShotMessage
import alternativa.tanks.battle.weapons.messages.ShotMessage
import alternativa.tanks.battle.weapons.messages.WeaponCriticalHitPrepared
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.EntityMessage
import alternativa.utils.changeNotifier
import tanks.material.paint.texture.SingleTextureMaterial

class SnowmanShotPreparingEffects : EntityComponent(), TickFunction {

    private var tankOnField = false
    private var active = false

    private lateinit var shell: Mesh
    private lateinit var shellCritical: Mesh
    private lateinit var gunParamsCalculator: GunParamsCalculator

    private lateinit var effectShell: Mesh

    private var criticalState = false

    private val getStateMessage = GetTankState()

    /**
     * The callback adds the mesh to the world or removes it, according to the value just assigned.
     */
    private var isShellAtScene by changeNotifier(false) {
        if (it) world.addObject(shell) else world.removeObject(shell)
    }
    private var isCriticalShellAtScene by changeNotifier(false) {
        if (it) world.addObject(shellCritical) else world.removeObject(shellCritical)
    }

    override val tickGroup = TickGroup.EFFECTS

    /**
     * Each mesh is cloned and gets its own material. effectShell starts as the normal shell so
     * that updateState has a mesh to change even before any effect is created.
     */
    fun init(shellData: ArtilleryShellData) {
        shell = shellData.getMesh(false).clone() as Mesh
        shell.setMaterial(SingleTextureMaterial(shellData.getTexture(false)))
        shellCritical = shellData.getMesh(true).clone() as Mesh
        shellCritical.setMaterial(SingleTextureMaterial(shellData.getTexture(true)))
        effectShell = shell
    }

    override fun initComponent() {
        gunParamsCalculator = entity.getComponent(GunParamsCalculator::class)
        entity.on(ShotMessage::class, 0, false, ::hideShell)
        entity.on(DummyShotMessage::class, 0, false, ::hideShell)
        // If the tank is already on the field, a change to the critical flag swaps meshes at once
        // and restarts the rise from the barrel origin.
        entity.on(WeaponCriticalHitPrepared::class, 0, false) { message ->
            criticalState = message.value
            if (tankOnField) createShellPreparingEffects()
        }
        entity.on(ClientTankStateMessage::class, 0, false) { message: ClientTankStateMessage ->
            updateState(message.state)
        }
        entity.on(AddToBattleMessage::class, 0, false) {
            tankOnField = true
            createShellPreparingEffects()
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) { tankOnField = false }
        world.addTickFunction(this)
    }

    /**
     * A null state, or any state not listed, leaves the active flag and the mesh unchanged.
     */
    private fun updateState(state: ClientTankState?) {
        when (state) {
            ClientTankState.ACTIVE -> {
                active = true
                effectShell.visible = true
                effectShell.alpha = 1f
            }
            ClientTankState.SEMI_ACTIVE -> {
                active = true
                effectShell.visible = true
                effectShell.alpha = 0.5f
            }
            ClientTankState.DEAD, ClientTankState.DEAD_PHANTOM, ClientTankState.DISABLED -> {
                active = false
                effectShell.visible = false
            }
            else -> {}
        }
    }

    override fun destroyComponent() {
        isShellAtScene = false
        isCriticalShellAtScene = false
        world.removeTickFunction(this)
    }

    /**
     * Hides both meshes and stops playback. tick then returns early until
     * createShellPreparingEffects runs again.
     */
    private fun hideShell(m: EntityMessage) {
        isShellAtScene = false
        isCriticalShellAtScene = false
        playing = false
    }

    private fun createShellPreparingEffects() {
        effectShell = if (criticalState) {
            isShellAtScene = false
            isCriticalShellAtScene = true
            shellCritical
        } else {
            isShellAtScene = true
            isCriticalShellAtScene = false
            shell
        }
        val gunParams = gunParamsCalculator.getBarrelParams()
        effectShell.position.init(gunParams.barrelOrigin)
        timeFromStartAnimation = 0
        playing = true
        // The same GetTankState instance is reused; sending it lets handlers fill in the current
        // state, which is then read back.
        entity.send(getStateMessage)
        updateState(getStateMessage.state)
        // active is set true after updateState, so ticking resumes even if the state was DEAD; a
        // mesh made invisible by updateState stays invisible.
        active = true
    }

    private var playing = false
    private var timeFromStartAnimation = 0

    override fun tick(time: Int, deltaMillis: Int) {
        if (active) {
            if (!playing) return
            val barrelParams = gunParamsCalculator.getBarrelParams()
            val orientation = gunParamsCalculator.interpolatedMatrix
            entity.send(getStateMessage)
            // Semi-active tanks get half opacity on top of the fade-in.
            val stateCoef = if (getStateMessage.state === ClientTankState.SEMI_ACTIVE) 0.5f else 1f
            timeFromStartAnimation += deltaMillis
            // Example: 500 ms after start, alpha is 500/1000 = 0.5, or 0.25 for a semi-active
            // tank; from 1000 ms on it stays at 1.
            val alpha = Math.min(timeFromStartAnimation.toFloat() / APPEARING_TIME_MS, 1f)
            effectShell.alpha = alpha * stateCoef
            // Past 2000 ms the shell sits at the muzzle and follows it as the barrel moves.
            if (timeFromStartAnimation > ELEVATING_TIME_MS) {
                effectShell.position.init(barrelParams.muzzlePosition)
            } else {
                // The distance grows linearly with time. With a barrel length of 200 at 1000 ms,
                // delta is 200 * 1000 / 2000 = 100 along the barrel direction.
                val delta = barrelParams.barrelLength * timeFromStartAnimation / ELEVATING_TIME_MS
                val position = effectShell.position.init(barrelParams.barrelOrigin)
                val dir = barrelParams.direction
                position.x += dir.x * delta
                position.y += dir.y * delta
                position.z += dir.z * delta
            }
            effectShell.setRotation(orientation)
        }
    }

    override fun startComponent() {}

    companion object {
        /**
         * The fade-in lasts half as long as the rise, so the shell is fully opaque halfway up the
         * barrel.
         */
        const val APPEARING_TIME_MS = 1000
        const val ELEVATING_TIME_MS = 2000
    }
}
