/*
 * Shows Titan ultimate shield generators in battle: for each generator it keeps a glowing sphere
 * sprite, a shield dome, a looping sound and the set of tanks the generator covers. Messages on
 * the entity drive everything: adding and removing generators, covering and uncovering tanks, and
 * tanks joining the battle. A generator is only built once its owner's tank is on the field,
 * because the green or red look depends on the owner's team relation. Until then the request waits
 * in a pending list. Shield effects are pooled and reused, and a per-frame tick advances the
 * active ones.
 */
package alternativa.tanks.battle.armor.components.ultimate.titan

import alternativa.audio.sound.Sound3D
import alternativa.client.model.impl.Model
import alternativa.engine3d.materials.Material
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Vector3
import alternativa.resources.audio.AudioData
import alternativa.resources.types.MultiframeTextureResource
import alternativa.tanks.TickFunction
import alternativa.tanks.TickGroup
import alternativa.tanks.battle.events.TankAddedToBattleMessage
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.objects.tank.components.getUser
import alternativa.tanks.battle.weapons.effects.AnimatedSpriteEffect
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.ultimate.ICommonFacility
import alternativa.tanks.sfx.BonusCrystalsEffectUtils
import alternativa.tanks.sfx.PositionProvider
import alternativa.tanks.utils.createTextureAnimation as createGraphicsTextureAnimation
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.titan.generator.TitanUltimateGeneratorCC
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Runs as an entity component and is also registered as a tick function. init must run before any
 * shield mesh is built, because the three materials are lateinit and are only set there.
 */
class ShieldGenerators : EntityComponent(), TickFunction {
    /**
     * The generator configuration passed to init; the shield sounds, shield-mesh geometry and
     * team-based mesh material come from here, not from the per-message configuration.
     */
    lateinit var cc: TitanUltimateGeneratorCC
    lateinit var gameMode: GameMode
    lateinit var shieldMaterial: Material
    lateinit var greenShieldMaterial: Material
    lateinit var redShieldMaterial: Material
    override val tickGroup: TickGroup = TickGroup.EFFECTS

    // Generators whose owner's team relation is not known yet
    private val unhandledAddGeneratorMessages = mutableListOf<Pair<AddShieldGenerator, Vector3>>()

    /**
     * Shield effects taken from this list are reused last-in, first-out; only removeShieldEffect
     * puts effects back.
     */
    private val shieldEffectsPool = ArrayList<ShieldEffect>()
    /**
     * Active generators, keyed by generator id; a second add with the same id replaces the entry
     * without tearing down the old one's effects.
     */
    private val generators = HashMap<Long, GeneratorData>()

    fun init(cc: TitanUltimateGeneratorCC) {
        this.cc = cc
        // The green and red cells must also be present, or the non-null assertions throw.
        shieldMaterial = SingleTextureMaterial(world.effectsTexturesRegistry[cc.cell!!.data])
        greenShieldMaterial = SingleTextureMaterial(world.effectsTexturesRegistry[cc.greenCell!!.data])
        redShieldMaterial = SingleTextureMaterial(world.effectsTexturesRegistry[cc.redCell!!.data])
    }

    override fun initComponent() {
        // The entity must already carry a GameMode, since every handler below resolves tanks and
        // team relations through it.
        gameMode = this.entity.getComponent(GameMode::class)
        world.addTickFunction(this)

        entity.on(AddShieldGenerator::class, 0, false) { m -> onAddShieldGenerator(m) }
        entity.on(RemoveShieldGenerator::class, 0, false) { m -> removeGenerator(m) }
        entity.on(CoverTank::class, 0, false) { m -> coverTank(m) }
        entity.on(UncoverTank::class, 0, false) { m -> uncoverTank(m) }
        entity.on(TankAddedToBattleMessage::class, 0, false) { m -> tankAddedToBattle(m) }
    }

    private fun onAddShieldGenerator(m: AddShieldGenerator) {
        val tank = gameMode.tanksOnField.getTank(m.ownerId)
        val teamRelation = tank?.let { gameMode.getTeamRelation(it) }
        // The position is read when the message arrives and kept with a pending request, so a
        // delayed add still uses this position.
        val position = Model.currentObject.adapt(ICommonFacility::class).position
        // A null relation means the owner tank is not on the field yet; tankAddedToBattle retries
        // these later.
        if (teamRelation == null) unhandledAddGeneratorMessages += m to position
        else addGenerator(teamRelation, m, position)
    }

    private fun addGenerator(teamRelation: TeamRelation, m: AddShieldGenerator, spherePosition: Vector3){
        val data = createGenerator(teamRelation, m.id, m.cc, m.shieldRadius, spherePosition)
        generators[m.id] = data
        // Tanks listed in the configuration are covered right away; tanks that are not on the
        // field stay in the set and are covered when they join.
        playSound(cc.generatorActivationSound.audioData, data.spherePosition)
        for (id in data.coveredTanksIds) {
            coverExistingTank(id, data)
        }
    }

    /**
     * The cc parameter shadows the field, so the textures, loop sound, radius reduction and
     * initial covered ids below all come from the message's configuration.
     */
    private fun createGenerator(teamRelation: TeamRelation, id: Long, cc: TitanUltimateGeneratorCC, shieldRadius: Float, spherePosition: Vector3): GeneratorData {
        val engine = world.effectsTexturesRegistry
        val sphereAnimation: TextureAnimation
        val beamTexture: GLTexture
        val cellTexture: GLTexture
        val rotationAngle: Float
        when (teamRelation) {
            TeamRelation.ALLY -> {
                sphereAnimation = createTextureAnimation(cc.greenSphere!!)
                beamTexture = engine[cc.greenRay!!.data, false, true, false]
                cellTexture = engine[cc.greenCell!!.data]
                rotationAngle = GREEN_SPHERE_ROTATION_ANGLE
            }
            TeamRelation.ENEMY -> {
                sphereAnimation = createTextureAnimation(cc.redSphere)
                beamTexture = engine[cc.redRay.data, false, true, false]
                cellTexture = engine[cc.redCell!!.data]
                rotationAngle = RED_SPHERE_ROTATION_ANGLE
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // This shifts the given vector in place, e.g. z 100 becomes 400. The same vector is then
        // shared by the loop sound, sprite, shield and beam position provider.
        spherePosition.z += SPHERE_Z_OFFSET
        val sound = world.audio.createSound3D(cc.generatorLoopSound.audioData)
        sound.setPosition(spherePosition)
        // The loop sound keeps playing until removeGenerator stops it.
        sound.play(0, 0, true, 0, 0, 0)
        return GeneratorData(
                id,
                spherePosition,
                createSphereEffect(sphereAnimation, spherePosition),
                createShield(cellTexture, spherePosition, shieldRadius - cc.zoneRadiusFakeReducing, rotationAngle),
                sound,
                beamTexture,
                cc.coveredTanksIds)
    }

    private fun createTextureAnimation(resource: MultiframeTextureResource): TextureAnimation {
        // The texture comes from the battle service's world registry rather than this component's
        // world.
        val texture = BonusCrystalsEffectUtils.battleService.world.effectsTexturesRegistry[resource.data]
        return createGraphicsTextureAnimation(texture, resource)
    }

    private fun coverExistingTank(tankId: Long, generatorData: GeneratorData) {
        val tank = getTank(tankId)
        if (tank != null) {
            // The effects component is created lazily on the first generator that covers the tank,
            // so EnterGeneratorZone always has a receiver.
            if (!tank.hasComponent(ShieldGeneratorEffects::class)) {
                tank.createComponent(ShieldGeneratorEffects::class) {}
            }
            tank.send(EnterGeneratorZone(generatorData.id, generatorData.beamTexture, object : PositionProvider {
                // The provider copies the shared sphere position on each call instead of keeping a
                // snapshot.
                override fun getPosition(position: Vector3) {
                    position.init(generatorData.spherePosition)
                }
            }))
        }
    }

    private fun removeGenerator(m: RemoveShieldGenerator) {
        // Dropping pending requests first means a generator removed before its owner appeared is
        // never built later.
        unhandledAddGeneratorMessages.removeAll { it.first.id == m.id }
        val data = generators.remove(m.id) ?: return

        data.sphereEffect.kill()
        // The shield is turned off before it is detached and returned to the pool.
        data.shieldEffect?.turnOff()
        removeShieldEffect(data)
        val sound = data.sound
        sound.stop()
        playSound(cc.generatorDeactivationSound.audioData, data.spherePosition)
        val offSound = createShieldDeactivationSound()
        offSound.setPosition(data.spherePosition)
        // Three sounds mark removal: the loop stops, then a deactivation sound and a shield-off
        // sound play at the sphere.
        offSound.play()
    }

    private fun playSound(audioData : AudioData, position: Vector3) {
        val sound = world.audio.createSound3D(audioData)
        sound.setPosition(position)
        sound.play()
    }

    /**
     * The update callback puts the sprite back at the given vector on every frame, so it follows
     * the raised sphere position.
     */
    private fun createSphereEffect(sphere: TextureAnimation, position: Vector3): AnimatedSpriteEffect {
        val effect = AnimatedSpriteEffect(
                SPHERE_SPRITE_SIZE,
                SPHERE_SPRITE_SIZE,
                sphere,
                0f, -1,
                0f,
                0f,
                null,
                ({ sprite, _, _ ->
                    sprite.setPosition(position)
                }))
        world.addGraphicEffect(effect)
        return effect
    }

    /**
     * A new effect, with its own cloned mesh, is built only when the pool is empty; otherwise the
     * most recently recycled one is reused.
     */
    fun getShieldEffect(): ShieldEffect =
            if (shieldEffectsPool.isEmpty()) ShieldEffect(createShieldMesh()) else shieldEffectsPool.removeAt(shieldEffectsPool.lastIndex)

    private fun createShieldMesh(): Mesh {
        // Cloning the first object of the geosphere gives each shield its own mesh, so material
        // changes do not touch the shared model.
        val mesh = (cc.geosphere!!.objects[0] as Mesh).clone() as Mesh
        // The material follows the relation to the configured generator team at build time, not
        // the generator's owner. Pooled effects keep the mesh and material they were built with.
        val teamRelation = gameMode.getTeamRelation(cc.generatorTeam)
        mesh.setMaterial(when (teamRelation) {
            TeamRelation.ALLY -> {
                greenShieldMaterial
            }
            TeamRelation.ENEMY -> {
                redShieldMaterial
            }
            else -> shieldMaterial
        })

        return mesh
    }

    private fun coverTank(m: CoverTank) {
        val data = generators[m.generatorId] ?: return
        // The id is kept even if the tank is not on the field, so tankAddedToBattle can cover it
        // later. Covering again still resends EnterGeneratorZone.
        data.coveredTanksIds += m.tankId
        coverExistingTank(m.tankId, data)
    }

    private fun uncoverTank(m: UncoverTank) {
        val data = generators[m.generatorId] ?: return
        // The id is removed even when the tank is gone; the exit message is sent only to a tank
        // that is present.
        data.coveredTanksIds -= m.tankId

        val tank = getTank(m.tankId) ?: return
        tank.send(ExitGeneratorZone(m.generatorId))
    }

    private fun getTank(tankId: Long): BattleEntity? = gameMode.tanksOnField.getTank(tankId)

    private fun tankAddedToBattle(m: TankAddedToBattleMessage) {
        // removeAll drops an entry only when the lambda returns true, which happens after the
        // generator is built.
        unhandledAddGeneratorMessages.removeAll {
            val tank = gameMode.tanksOnField.getTank(it.first.ownerId)
            val teamRelation = tank?.let { gameMode.getTeamRelation(it) }
            if (teamRelation == null) return@removeAll false
            addGenerator(teamRelation, it.first, it.second)
            true
        }

        // Only generators whose owner's relation is now known are added and dropped from the
        // pending list. The rest keep waiting for a later tankAddedToBattle.

        val id = m.tank.getUser().id
        generators.values.forEach {
            if (it.coveredTanksIds.contains(id)) {
                coverExistingTank(id, it)
            }
        }
    }

    fun recycle(effect: ShieldEffect) {
        // Callers must detach the effect from the world first, as removeShieldEffect does, before
        // it can be handed out again.
        shieldEffectsPool.add(effect)
    }

    fun createShieldActivationSound(): Sound3D {
        return world.audio.createSound3D(cc.shieldOnSound.audioData)
    }

    fun createShieldDeactivationSound(): Sound3D {
        return world.audio.createSound3D(cc.shieldOffSound.audioData)
    }

    private fun createShield(cellTexture: GLTexture, spherePosition: Vector3, shieldRadius: Float, rotationAngle: Float = 0f): ShieldEffect {
        val onSound = createShieldActivationSound()
        onSound.setPosition(spherePosition)
        onSound.play()

        val shieldEffect = getShieldEffect()

        // A pooled effect is given the new texture, position, radius and angle before it is added
        // back and switched on.
        shieldEffect.reset(cellTexture, spherePosition, shieldRadius, rotationAngle)
        shieldEffect.addToWorld(world)
        shieldEffect.turnOn()

        return shieldEffect
    }

    private fun removeShieldEffect(generator: GeneratorData) {
        val shieldEffect = generator.shieldEffect
        if (shieldEffect != null) {
            shieldEffect.removeFromWorld(world)
            recycle(shieldEffect)
        }
    }

    override fun tick(time: Int, deltaMillis: Int) {
        for (data in generators.values) {
            val effect = data.shieldEffect
            // Shields that are missing or switched off are skipped, so removed or idle effects do
            // not animate.
            if (effect == null || effect.state == ShieldEffect.State.OFF) {
                continue
            }

            // The delta is converted to seconds, e.g. 16 ms becomes 0.016.
            effect.update(deltaMillis * .001f)
        }
    }

    class GeneratorData(
            val id: Long,
            val spherePosition: Vector3,
            val sphereEffect: AnimatedSpriteEffect,
            val shieldEffect: ShieldEffect?,
            val sound: Sound3D,
            val beamTexture: GLTexture,
            coveredTankIds: List<Long>
    ) {
        val coveredTanksIds: MutableSet<Long>

        init {
            // The configured list is copied into a set, so cover and uncover updates do not touch
            // the configuration, and duplicate ids collapse.
            coveredTanksIds = HashSet(coveredTankIds)
        }
    }

    companion object {
        /**
         * Green and red spheres use the same angle with opposite signs.
         */
        const val GREEN_SPHERE_ROTATION_ANGLE = 0.5235987755982988f
        const val RED_SPHERE_ROTATION_ANGLE = -0.5235987755982988f

        const val SPHERE_SPRITE_SIZE = 150f
        /**
         * Added to the facility position's z before the sphere, sound and shield are placed.
         */
        const val SPHERE_Z_OFFSET = 300f
    }
}
