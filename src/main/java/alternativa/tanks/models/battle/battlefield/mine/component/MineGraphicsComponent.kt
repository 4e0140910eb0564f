/*
 * Draws and animates one placed mine. The install message positions a mesh at the mine, tilts it
 * to the ground normal, adds it to the world and registers this component for ticks. On each tick
 * the component picks the mine's material from the owner's team relation. While the mine is
 * NOT_ACTIVE, its alpha blinks. After activation starts, a brighten-then-fade color flash runs,
 * then ticking stops and MineActivationCompleteMessage is sent. init must run before the install
 * message arrives, because installMine reads the lateinit mesh and mineSFXData.
 */
package alternativa.tanks.models.battle.battlefield.mine.component

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.geom.ColorTransform
import alternativa.math.Matrix3
import alternativa.math.Vector3
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.TanksOnFieldRegistry
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.battle.battlefield.mine.MineSFXData
import alternativa.tanks.models.battle.battlefield.mine.MineState
import alternativa.tanks.models.battle.battlefield.mine.message.InstallMineMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationCompleteMessage
import alternativa.tanks.models.battle.battlefield.mine.message.MineActivationStartMessage
import alternativa.tanks.sfx.Blinker
import alternativa.utils.timer
import kotlin.math.sqrt
import tanks.client.lobby.redux.battle.hud.TeamRelation

class MineGraphicsComponent:
    EntityComponent(),
    TickFunction {

    lateinit var mineSFXData: MineSFXData
    lateinit var mesh: Mesh
    lateinit var stateComponent: MineStateComponent
    lateinit var mineBattleComponent: MineBattleComponent

    private val blinker: Blinker = Blinker(ALPHA_MIN, 1f, INITIAL_BLINK_INTERVAL, MIN_BLINK_INTERVAL, BLINK_INTERVAL_DECREMENT, BLINK_SPEED_COEFF);
    /**
     * Flash timings are in the same units as timer and the tick time: 100 to grow, then 300 to
     * fade.
     */
    private val armedFlashDuration = 100
    private val armedFlashFadeDuration = 300
    /**
     * Peak value added to each of the red, green and blue offsets at the top of the flash.
     */
    private val flashChannelOffset = 204
    /**
     * Starts as DONE, so no flash runs until activateMine switches it to GROW.
     */
    private var flashState = FLASH_DONE
    private var flashBaseTime = 0
    private var colorTransform = ColorTransform()

    val rotationMine: Vector3 = Vector3();

    lateinit var gameMode: GameMode

    fun init(mineSFXData: MineSFXData, model3ds: Tanks3DSResource) {
        this.mineSFXData = mineSFXData
        // The `as` cast throws if the resource's first object is not a Mesh.
        this.mesh = model3ds.objects[0].clone() as Mesh
    }

    override fun initComponent() {
        gameMode = world.getBaseGameMode()
        mineBattleComponent = entity[MineBattleComponent::class]
        stateComponent = entity[MineStateComponent::class]

        entity.on(InstallMineMessage::class, ::installMine)
        entity.on(MineActivationStartMessage::class, ::activateMine)
        entity.on(RemoveFromBattleMessage::class, ::removeMine)
    }

    val visible: Boolean
        get() = mesh.visible

    fun setVisible(visible: Boolean) {
        mesh.visible = visible
    }

    var alpha: Float
        get() = mesh.alpha
        set(a) {
            mesh.alpha = a
        }

    internal fun installMine(m: InstallMineMessage) {
        // Resets the flash and restarts the blinker at the current time, so a reinstalled mine
        // starts opaque and untinted.
        flashState = FLASH_DONE
        flashBaseTime = timer
        blinker.initFromMaxValue(flashBaseTime)
        mesh.colorTransform = null
        alpha = 1f
        mesh.visible = true;
        mesh.x = mineBattleComponent.position.x
        mesh.y = mineBattleComponent.position.y
        mesh.z = mineBattleComponent.position.z

        val normal: Vector3 = mineBattleComponent.groundNormal
        val z: Vector3 = Vector3.Z_AXIS

        // Rotation axis: cross product of the Z axis and the ground normal
        rotationMine.x = z.y * normal.z - z.z * normal.y
        rotationMine.y = z.z * normal.x - z.x * normal.z
        rotationMine.z = z.x * normal.y - z.y * normal.x

        val magnitude: Float =
            rotationMine.x * rotationMine.x + rotationMine.y * rotationMine.y + rotationMine.z * rotationMine.z
        // On flat ground the normal is parallel to Z and the cross product is zero, so X is used
        // as a fallback axis; the angle below is then 0 for normal (0,0,1).
        if (magnitude == 0f) {
            rotationMine.x = 1f
        } else {
            val coeff: Float = 1 / sqrt(magnitude)
            rotationMine.x *= coeff
            rotationMine.y *= coeff
            rotationMine.z *= coeff
        }

        val groundNormal: Vector3 = mineBattleComponent.groundNormal
        val zAxis: Vector3 = Vector3.Z_AXIS
        // The angle between the normal and Z is acos of their dot product. For example, normal
        // (0,0.6,0.8) gives acos(0.8) ≈ 0.644 rad about axis (-1,0,0).
        val infinity: Float = Math.acos(
            (groundNormal.x * zAxis.x + groundNormal.y * zAxis.y + groundNormal.z * zAxis.z).toDouble()
        ).toFloat()
        val matrix: Matrix3 = Matrix3()
        matrix.init(rotationMine, infinity)
        // rotationMine is reused here: the axis is overwritten with the Euler angles that the mesh
        // takes.
        matrix.getEulerAngles(rotationMine)

        mesh.rotationX = rotationMine.x
        mesh.rotationY = rotationMine.y
        mesh.rotationZ = rotationMine.z

        // Red is the default until the first tick's updateMaterial call can apply the owner's team
        // relation.
        mesh.setMaterial(mineSFXData.redMineMaterial)

        world.addObject(mesh);
        world.addTickFunction(this);
    }

    private fun updateMaterial() {
        val tanksRegistry: TanksOnFieldRegistry = gameMode.tanksOnField
        // If the owner tank or its relation is missing, the current material is kept.
        val tankEntity = tanksRegistry.getTank(mineBattleComponent.ownerId) ?: return

        val team = gameMode.getTeamRelation(tankEntity) ?: return

        mesh.setMaterial(when (team) {
            TeamRelation.ALLY -> {
                mineSFXData.friendlyMineMaterial
            }
            TeamRelation.ENEMY -> {
                mineSFXData.redMineMaterial
            }
        })
    }

    internal fun activateMine(m: MineActivationStartMessage) {
        // The shared colorTransform is attached here; tick only plays the flash once the state
        // component leaves NOT_ACTIVE.
        mesh.colorTransform = colorTransform
        alpha = 1f
        flashBaseTime = timer
        flashState = FLASH_GROW
    }

    internal fun removeMine(m: RemoveFromBattleMessage) {
        world.removeTickFunction(this)
        world.removeObject(mesh)
    }

    override fun tick(time: Int, deltaMsec: Int) {
        // Material is rechecked every tick, so it follows team changes until ticking stops.
        updateMaterial()
        if (stateComponent.state == MineState.NOT_ACTIVE) {
            alpha = blinker.updateValue(time, deltaMsec)
        } else if (flashState != FLASH_DONE) {
            updateFlash(time)
        } else {
            // Reached once after the flash ends. Unregistering stops all further blinking and
            // material updates, so the completion message goes out only once.
            world.removeTickFunction(this)
            entity.send(MineActivationCompleteMessage)
        }
    }

    private fun updateFlash(now: Int) {
        when (flashState) {
            // GROW ramps the offset linearly with integer division: 50 after the start, the offset
            // is 204*50/100 = 102.
            FLASH_GROW -> if (now < flashBaseTime + armedFlashDuration) {
                setColorOffset((flashChannelOffset * (now - flashBaseTime)) / armedFlashDuration)
            } else {
                setColorOffset(flashChannelOffset)
                // The base advances from the scheduled boundary, not from now, so the fade still
                // ends 400 after the flash began even when a tick arrives late.
                flashBaseTime += armedFlashDuration + armedFlashFadeDuration
                flashState = FLASH_FADE
            }
            FLASH_FADE -> if (now < flashBaseTime) {
                // FADE ramps back down: 150 before the end, the offset is 204*150/300 = 102.
                setColorOffset((flashChannelOffset * (flashBaseTime - now)) / armedFlashFadeDuration)
            } else {
                setColorOffset(0)
                flashState = FLASH_DONE
                // Detaching the transform removes the tint entirely instead of leaving a
                // zero-offset transform on the mesh.
                mesh.colorTransform = null
            }
        }
    }

    private fun setColorOffset(colorOffset: Int) {
        // The same ColorTransform instance is mutated and reassigned, so no new transform is
        // allocated per tick.
        colorTransform.redOffset = colorOffset.toFloat()
        colorTransform.greenOffset = colorOffset.toFloat()
        colorTransform.blueOffset = colorOffset.toFloat()
        mesh.colorTransform = colorTransform
    }

    override val tickGroup: TickGroup = TickGroup.AFTER_PHYSICS_1
    
    companion object {
        /**
         * Evaluates to 10f.
         */
        const val BLINK_SPEED_COEFF = 10000f / 1000
        const val ALPHA_MIN = 0.2f

        const val INITIAL_BLINK_INTERVAL = 320

        const val MIN_BLINK_INTERVAL = 22

        const val BLINK_INTERVAL_DECREMENT = 12

        /**
         * Codes for the flash phases, which updateFlash steps through from GROW to FADE to DONE.
         */
        const val FLASH_GROW = 1
        const val FLASH_FADE = 2
        const val FLASH_DONE = 3
    }
}
