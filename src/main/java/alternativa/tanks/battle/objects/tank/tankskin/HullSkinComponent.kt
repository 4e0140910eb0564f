/*
 * Keeps a tank's hull model in step with physics and battle events. It adds the hull to or removes
 * it from the world, places it from the physics pose plus a fixed offset, and changes its alpha,
 * material, outline and color transform when entity messages arrive. init must run before
 * initComponent, because the handlers, the disappearing animation and the tick registration all
 * read the skin and parts that init sets. The world ticks the always-animated parts from
 * initComponent until destroyComponent, and chassis messages start or stop them. Most visual
 * changes walk the hull's child hierarchy, so every object under the hull gets the same setting.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Matrix3
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.math.init as initMatrix3
import alternativa.math.transform
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.HullSkinPositionQuery
import alternativa.tanks.battle.objects.queries.HullSkinTransformQuery
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ChassisDisabled
import alternativa.tanks.battle.objects.tank.messages.ChassisEnabled
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllHullMaterials
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.physics.init as initPhysics

class HullSkinComponent : EntityComponent() {

    lateinit var skin: TankSkin
    lateinit var aliveHullMaterial: Material
    lateinit var deadHullMaterial: Material // Used to set dead skin for tank on battle field

    private lateinit var disappearingAnimation: DisappearingAnimation

    private lateinit var alwaysAnimatedParts: List<AnimationController>
    private lateinit var gameMode: GameMode
    private lateinit var skinOffset: Vector3

    /**
     * Takes the default alive and dead materials from the material set and turns on shadow casting
     * and receiving for every object under the hull.
     */
    fun init(tankSkin: TankSkin,
             hullSkinOffset: Vector3,
             materials: AllHullMaterials,
             alwaysAnimatedParts: List<AnimationController>) {
        skin = tankSkin
        skinOffset = hullSkinOffset
        aliveHullMaterial = materials.normal.default
        deadHullMaterial = materials.dead.default
        this.alwaysAnimatedParts = alwaysAnimatedParts
        skin.hull.processChildrenHierarchy {
            it.receiveShadow = true
            it.castShadow = true
        }
    }

    override fun initComponent() {
        this.gameMode = world.getBaseGameMode()
        // The callback value is subtracted from 1, so a value of 0.25 gives every hull object an
        // alpha of 0.75.
        disappearingAnimation = DisappearingAnimation(world, { alpha: Float -> skin.hull.processChildrenHierarchy { it.alpha = 1 - alpha } })
        entity.on(AddToBattleMessage::class, 0, false, ::addToBattle)
        entity.on(RemoveFromBattleMessage::class, 0, false, ::removeFromBattle)
        entity.on(ClientTankStateMessage::class, 0, false, ::onClientTankState)
        entity.on(ChassisEnabled::class, 0, false) { setChassisState(true) }
        entity.on(ChassisDisabled::class, 0, false) { setChassisState(false) }
        entity.on(ShowHighlight::class, 0, false) { showHighlight(it.color) }
        entity.on(HideHighlight::class, 0, false) { hideHighlight() }
        entity.on(SkinColorTransformMessage::class, 0, false, ::onSetColorTransform)
        // These queries answer from the hull object itself: the transform query fills the caller's
        // matrix, and the position query copies the hull position into the caller's vector.
        entity.on(HullSkinTransformQuery::class, 0, false) { it.matrix.initPhysics(skin.hull) }
        entity.on(HullSkinPositionQuery::class, 0, false) { it.position.init(skin.hull.position) }

        // Each controller's tickFunction registered here is removed again in destroyComponent.
        alwaysAnimatedParts
                .map { it.tickFunction }
                .forEach { world.addTickFunction(it) }
    }

    override fun destroyComponent() {
        alwaysAnimatedParts
                .map { it.tickFunction }
                .forEach { world.removeTickFunction(it) }
    }

    private fun onSetColorTransform(message: SkinColorTransformMessage) {
        skin.hull.colorTransform = message.colorTransform
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addObject(skin.hull)
        // Any fade started for a dead phantom is stopped whenever the hull is added back or
        // removed.
        disappearingAnimation.stop()
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeObject(skin.hull)
        disappearingAnimation.stop()
    }

    /**
     * The skin offset is rotated by the physics orientation before the physics position is added,
     * so the offset stays fixed relative to the hull body. With no rotation, an offset of (0,0,10)
     * and a position of (5,0,0) give (5,0,10). The result goes into the shared companion scratch
     * objects, which are overwritten on every call.
     */
    fun updateTransform(physicsPosition: Vector3, physicsOrientation: Quaternion) {
        m3.initMatrix3(physicsOrientation)
        position.init(skinOffset)
        m3.transform(position)
        position.add(physicsPosition)
        physicsOrientation.getEulerAngles(eulerAngles)
        skin.hull.setPosition(position)
        skin.hull.setRotation(eulerAngles)
    }


    private fun showHighlight(color: Int) {
        skin.hull.processChildrenHierarchy {
            if (it is Mesh) {
                it.outlined = true
                it.outlineColor = color
            }
        }
    }

    private fun hideHighlight() {
        skin.hull.processChildrenHierarchy {
            if (it is Mesh) {
                it.outlined = false
            }
        }
    }

    /**
     * DEAD shows the dead material at full alpha, SEMI_ACTIVE shows the alive material at half
     * alpha, and ACTIVE shows it opaque. DEAD_PHANTOM only starts the fade for the game mode's
     * duration and keeps the current material. Any other state leaves the hull unchanged.
     */
    private fun onClientTankState(e: ClientTankStateMessage) {
        when (e.state) {
            ClientTankState.DEAD -> {
                setVisualState(1f, deadHullMaterial)
            }
            ClientTankState.SEMI_ACTIVE -> {
                setVisualState(0.5f, aliveHullMaterial)
            }
            ClientTankState.ACTIVE -> {
                setVisualState(1f, aliveHullMaterial)
            }
            ClientTankState.DEAD_PHANTOM -> {
                val deadPhantomOnFieldDurationMs = gameMode.deadPhantomOnFieldDurationMs
                disappearingAnimation.start(deadPhantomOnFieldDurationMs)
            }
            else -> Unit
        }
    }

    /**
     * Alpha is set on every object in the hierarchy, but the material is set only on meshes.
     */
    private fun setVisualState(alpha: Float, material: Material) {
        skin.hull.processChildrenHierarchy {
            it.alpha = alpha
            if (it is Mesh) {
                it.setMaterial(material)
            }
        }
    }

    private fun setChassisState(isEnabled: Boolean) {
        alwaysAnimatedParts.forEach { if (isEnabled) it.start() else it.stop() }
    }

    /**
     * position, eulerAngles and m3 are shared by every instance of this component.
     */
    companion object {
        const val DEAD_STATE = 1
        const val STUN_STATE = 2

        @JvmField
        val position = Vector3()
        @JvmField
        val eulerAngles = Vector3()
        @JvmField
        val m3 = Matrix3()
    }

}
