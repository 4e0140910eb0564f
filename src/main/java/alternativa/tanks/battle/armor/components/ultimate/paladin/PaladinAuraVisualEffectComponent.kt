/*
 * Drives a tank's aura visuals and sounds, and passes aura coverage on to other tanks. Textures
 * and audio arrive through init. initComponent then looks up sibling tank components, builds a
 * FieldEffect around the hull mesh plus three 3D sounds, and subscribes to the aura messages.
 * AuraOn adds the field effect and plays the start sound. AuraOff and RemoveFromBattleMessage fade
 * it out, but only AuraOff plays the stop sound. AuraCover and AuraUncover become
 * EnterGeneratorZone and ExitGeneratorZone messages sent to the affected tank.
 */
package alternativa.tanks.battle.armor.components.ultimate.paladin

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.isSameTeam
import alternativa.tanks.battle.armor.components.ultimate.mammoth.FieldEffect
import alternativa.tanks.battle.armor.components.ultimate.titan.EnterGeneratorZone
import alternativa.tanks.battle.armor.components.ultimate.titan.ExitGeneratorZone
import alternativa.tanks.battle.armor.components.ultimate.titan.ShieldGeneratorEffects
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.queries.getTeam
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.components.TankPhysicsComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.sfx.PositionProvider
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.sprite.SpriteMaterial

class PaladinAuraVisualEffectComponent : EntityComponent(), PositionProvider {

    lateinit var fieldEffect: FieldEffect
    lateinit var auraOnSound: AudioData
    lateinit var auraLoopSound: AudioData
    lateinit var auraOffSound: AudioData

    lateinit var blueRayTexture: GLTexture
    lateinit var redRayTexture: GLTexture

    lateinit var startSound: Sound3D
    lateinit var stopSound: Sound3D

    lateinit var hullComponent: HullComponent
    /**
     * The hull is read through hullSkin on every access, so any use before initComponent assigns
     * hullSkin throws an uninitialized lateinit error.
     */
    private val hull: Mesh get() = hullSkin.skin.hull
    lateinit var tankPhysicsComponent: TankPhysicsComponent
    lateinit var hullSkin: HullSkinComponent

    /**
     * Stays 0 until initComponent copies the owner's TankComponent id; it is then sent with every
     * zone enter and exit message.
     */
    var holderId: Long = 0L

    lateinit var gameMode: GameMode

    lateinit var heartMaterial: SpriteMaterial
    lateinit var shineMaterial: SpriteMaterial

    /**
     * Must run before initComponent, which reads the materials and audio data assigned here.
     */
    fun init(heart: GLTexture, shine: GLTexture, auraOnSound: AudioData, auraLoopSound: AudioData, auraOffSound: AudioData,
             blueRayTexture: GLTexture, redRayTexture: GLTexture) {
        this.heartMaterial = SpriteMaterial(heart)
        this.shineMaterial = SpriteMaterial(shine)
        this.auraOnSound = auraOnSound
        this.auraLoopSound = auraLoopSound
        this.auraOffSound = auraOffSound
        this.blueRayTexture = blueRayTexture
        this.redRayTexture = redRayTexture
    }

    override fun initComponent() {
        gameMode = getBaseGameMode(world)
        // hullSkin has to be assigned before the FieldEffect is built below, because the hull
        // getter depends on it.
        hullSkin = entity.getComponent()
        hullComponent = entity.getComponent()
        tankPhysicsComponent = entity.getComponent()
        val tankComponent: TankComponent = entity.getComponent()
        holderId = tankComponent.id

        val loopSound = world.audio.createSound3D(auraLoopSound)
        fieldEffect = FieldEffect(heartMaterial, shineMaterial, hull, loopSound, Companion.FIELD_EFFECT_TIME_SCALE)

        startSound = world.audio.createSound3D(auraOnSound)
        stopSound = world.audio.createSound3D(auraOffSound)

        entity.on(AuraCover::class, 0, false, { cover(it) })
        entity.on(AuraUncover::class, 0, false, { uncover(it) })

        entity.on(AuraOn::class, 0, false, { turnOn(it) })
        entity.on(AuraOff::class, 0, false, { turnOff(it) })

        // Removal from battle passes false, so the effect fades without the stop sound.
        entity.on(RemoveFromBattleMessage::class, 0, false, { stopEffects(false) })
    }

    /**
     * Ids not found among the tanks on the field are ignored. Otherwise the target gets
     * ShieldGeneratorEffects if it lacks one, so it has something to handle the zone message. It
     * is then sent the blue ray texture if it shares the owner's team, or the red one if not. This
     * component goes along as the PositionProvider.
     */
    internal fun cover(m: AuraCover) {
        val tank = getTank(m.tankId)
        if (tank != null) {
            if (!tank.hasComponent(ShieldGeneratorEffects::class)) {
                tank.createComponent(ShieldGeneratorEffects::class) {}
            }
            val texture: GLTexture
            val sameTeam = entity.getTeam().isSameTeam(tank.getTeam())
            texture = if (sameTeam) {
                blueRayTexture
            }
            else {
                redRayTexture
            }
            tank.send(EnterGeneratorZone(holderId, texture, this))

        }
    }

    /**
     * If the tank is no longer found, no exit message is sent.
     */
    internal fun uncover(m: AuraUncover) {
        val tank = getTank(m.tankId)
        tank?.send(ExitGeneratorZone(holderId))
    }

    internal fun turnOn(m: AuraOn) {
        startEffects()
    }

    internal fun turnOff(m: AuraOff) {
        stopEffects(true)
    }

    private fun getTank(tankId: Long): BattleEntity? {
        return gameMode.tanksOnField.getTank(tankId)
    }

    private fun startEffects() {
        world.addGraphicEffect(fieldEffect)
        startSound.setPosition(hull.position.x, hull.position.y, hull.position.z)
        startSound.play()
    }

    /**
     * The flag is true only for AuraOff, so the stop sound plays only on a real deactivation and
     * is placed at the hull's current position.
     */
    private fun stopEffects(deactivation: Boolean) {
        fieldEffect.fadeOut()
        if (deactivation) {
            stopSound.setPosition(hull.position.x, hull.position.y, hull.position.z)
            stopSound.play()
        }
    }

    // Turret mount point transformed by the interpolated hull matrix
    override fun getPosition(position: Vector3) {
        // Applies the 3x4 affine transform: each row of the rotation times the pivot, plus the
        // translation column. For example, an identity rotation with translation (10, 0, 5) and
        // pivot (0, 1, 2) gives (10, 1, 7).
        val m = tankPhysicsComponent.interpolatedMatrix
        val pivot = hullComponent.turretMountPoint
        position.x = m.m00 * pivot.x + m.m01 * pivot.y + m.m02 * pivot.z + m.m03
        position.y = m.m10 * pivot.x + m.m11 * pivot.y + m.m12 * pivot.z + m.m13
        position.z = m.m20 * pivot.x + m.m21 * pivot.y + m.m22 * pivot.z + m.m23
    }

    companion object {
        /**
         * Passed unchanged to the FieldEffect constructor as its time scale.
         */
        const val FIELD_EFFECT_TIME_SCALE = 0.7f
    }
}
