// Stand-in game server (not the product's server): the tanks of a battle: each user's tank (the
// tank object, whose id is the user's, with its spawner, and its hull, weapon and paint, each with
// the models the client's tank reads, and placeholder 3D parts drawn in one colour) and a bot's tank;
// the answers to what the client's tank sends (spawn, movement, turret, shots and hits: a hit takes
// health by the weapon's damage, a tank at zero health is destroyed and respawns).
package standin.server

import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_FACES
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_FACESMATERIAL
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_FACESSMOOTH
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_MAIN
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_MAPPINGCOORDS
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_OBJECT
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_SCENE
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_TRANSFORMATION
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_TRIMESH
import alternativa.engine3d.loaders.format3ds.Parser3DS.Companion.CHUNK_VERTICES
import alternativa.math.Vector3
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.PI
import kotlin.math.sqrt
import alternativa.client.type.IGameObject
import alternativa.tanks.display.usertitle.status.StatusEffectEnum
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectBattleCC
import projects.tanks.multiplatform.battlefield.models.battle.status.StatusEffectDescription
import projects.tanks.multiplatform.battlefield.models.status.StatusEffectLifeType
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.TrackedChassisCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple.SimpleArmorCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky.SmokyShootSFXCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.aimassist.AimAssistCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.angles.verticals.VerticalAnglesCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.shot.discrete.ShotCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.smoky.SmokyCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.weakening.WeaponWeakeningCC
import projects.tanks.multiplatform.battlefield.models.user.configuration.TankConfigurationCC
import projects.tanks.multiplatform.battlefield.models.user.resistance.TankResistancesCC
import projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerCC
import projects.tanks.multiplatform.battlefield.models.user.speedcharacteristics.SpeedCharacteristicsCC
import projects.tanks.multiplatform.battlefield.models.user.tank.TankCC
import projects.tanks.multiplatform.battlefield.models.user.tank.TankLogicState
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand
import projects.tanks.multiplatform.battlefield.models.user.turnover.TurnOverCC
import projects.tanks.multiplatform.battlefield.types.DamageType
import projects.tanks.multiplatform.battlefield.types.TankState
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.commons.models.coloring.ColoringCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodType
import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSCC

/**
 * One tank of a battle: its user (the tank object's id is the user's), its parts' objects (by the
 * tank's slot in the battle's space), and what the server knows of it from what its client sent.
 */
class StandInTank(val user: StandInUser, val spaceId: Long, val slot: Int) {
    val id get() = user.id
    private val base get() = spaceId + StandInTanks.PARTS + slot * 10L
    val hull get() = base + 1
    val weapon get() = base + 2
    val coloring get() = base + 3

    @Volatile var health = StandInTanks.MAX_HEALTH
    @Volatile var incarnation: Short = 0
    @Volatile var alive = false
    /** On the field and driven by its client (its client confirmed the spawn). */
    @Volatile var active = false
    @Volatile var position = StandInTanks.spawnPoint(slot)
    @Volatile var control: Int = 0
    @Volatile var turret: Float = 0f
    @Volatile var controls = 0
    @Volatile var states = 0
    @Volatile var shots = 0
    @Volatile var kills = 0
    @Volatile var deaths = 0
    /** The last things the tank's client sent and what the server did with them, newest last. */
    val events = CopyOnWriteArrayList<String>()

    fun record(event: String) {
        events += event
        if (events.size > 20) events.removeAt(0)
        log("battle $spaceId: ${user.uid} $event")
    }

    override fun toString() = "${user.uid} (tank $id): ${if (alive) "health $health" else "destroyed"}, at (%.0f, %.0f, %.0f), "
        .format(position.x, position.y, position.z) + "$states states, control $control ($controls commands), turret %.2f, shots $shots, kills $kills, deaths $deaths".format(turret) +
        events.takeLast(5).joinToString("") { "\n    $it" }
}

/** The tanks of the battles: every user of a battle plays it with one tank, and a bot user ([BOT]) joins each battle with its own. */
class StandInTanks(private val server: StandInServer, private val battles: BattleArea) {
    private val resources = server.resources
    private val ultimates get() = battles.supplies.ultimates
    private val paint = resources.add(ResourceType.TEXTURE, 0xFF4E7D32.toInt())
    private val dead = resources.add(ResourceType.TEXTURE, 0xFF303030.toInt())
    private val effect = resources.add(ResourceType.MULTIFRAME_TEXTURE, 0xFFFF8800.toInt())
    private val icon = resources.add(ResourceType.TEXTURE, 0xFFFFD000.toInt())
    private val sound = resources.add(ResourceType.SOUND, 0)
    private val hull3ds = part(0xFF4E7D32.toInt(), box("hull", 150f, 300f, -50f, 50f))
    private val turret3ds = part(0xFF6B9A45.toInt(), box("turret", 80f, 120f, 0f, 60f), box("fmnt", 1f, 1f, 60f, 62f), box("muzzle1", 1f, 1f, 30f, 32f))
    private val shell3ds = part(0xFFFFE080.toInt(), box("shell", 5f, 10f, 0f, 10f))
    private val all = listOf(paint, dead, effect, icon, sound, hull3ds, turret3ds, shell3ds)

    /** The tanks of each battle, by its space. */
    private val tanks = ConcurrentHashMap<Long, MutableList<StandInTank>>()

    fun tanksOf(spaceId: Long): List<StandInTank> = tanks[spaceId]?.toList().orEmpty()

    /** The battle's tanks: one for each of its users, and the bot's, which joins the battle as one of its users. */
    private fun tanksOf(battle: StandInBattle): List<StandInTank> = synchronized(tanks) {
        server.state.findUser(BOT)?.let { bot -> if (bot !in battle.users) battle.users += bot }
        val list = tanks.getOrPut(battle.spaceId) { mutableListOf() }
        battle.users.filter { user -> list.none { it.user === user } }.forEach { user ->
            list += StandInTank(user, battle.spaceId, list.size).apply { alive = server.sessionOf(user) == null }
        }
        list
    }

    /** Loads the battle's tanks into the space of the user's client, once its battlefield has loaded. */
    fun enter(session: StandInSession, battle: StandInBattle, then: () -> Unit = {}) {
        server.load(session, battle.spaceId, tanksOf(battle).flatMap { objects(it, it.user === session.user) }, then)
    }

    /**
     * A user joins the battle while it runs: its tank, made as the bot's is, stands beside a team mate's (without
     * team mates at its spawn point) and is loaded into every client that has the battle's tanks.
     */
    fun join(battle: StandInBattle, user: StandInUser) {
        val before = tanksOf(battle.spaceId)
        val tank = tanksOf(battle).firstOrNull { it.user === user && it !in before } ?: return
        val team = battles.modes.teamOf(tank)
        before.firstOrNull { team != BattleTeam.NONE && battles.modes.teamOf(it) == team }?.let { tank.position = Vector3(it.position.x + BESIDE, it.position.y, it.position.z) }
        tank.record("joins the battle")
        battle.users.mapNotNull { server.sessionOf(it) }.filter { it.spaces.containsKey(battle.spaceId) && tankOf(battle.spaceId, it.user) in before }
            .forEach { server.load(it, battle.spaceId, objects(tank, local = false)) }
    }

    /** The tank's objects: the coloring, hull and weapon first, since the tank reads them when it loads. */
    private fun objects(tank: StandInTank, local: Boolean): List<SpaceObject> {
        val state = if (tank.alive) TankState(Vector3(), Vector3(), spawnOrientation(tank.slot), tank.position) else null
        return listOfNotNull(battles.supplies.drone(tank)) + listOf(
            SpaceObject(tank.coloring, COLORING_CLASS, listOf(COLORING_MODEL), listOf(COLORING_MODEL to ColoringCC(coloring = texture(paint))), all),
            SpaceObject(tank.hull, ultimates.hullClass(tank), listOf(TRACKED_CHASSIS_MODEL, HULL_COMMON_MODEL, OBJECT_3DS_MODEL, TANK_EXPLOSION_MODEL, ENGINE_MODEL, SIMPLE_ARMOR_MODEL) + ultimates.hullModels(tank), listOf(
                TRACKED_CHASSIS_MODEL to TrackedChassisCC(ACCELERATION, DAMPING, ACCELERATION, MAX_SPEED, ACCELERATION, ACCELERATION, TURN_ACCELERATION, TURN_ACCELERATION, TURN_SPEED, TURN_ACCELERATION),
                HULL_COMMON_MODEL to HullCommonCC(sound(), texture(dead), sound(), lighting("explosion"), 1000f, texture(icon), sound(), texture(icon), 0),
                OBJECT_3DS_MODEL to Object3DSCC(listOf(LodLevelCC(LodType.HIGH_DETAILS, hull3ds.id))),
                TANK_EXPLOSION_MODEL to TankExplosionCC(multiframe(), multiframe(), multiframe()),
                ENGINE_MODEL to EngineCC(sound(), sound(), sound(), null, null),
                SIMPLE_ARMOR_MODEL to SimpleArmorCC(MAX_HEALTH)
            ) + ultimates.hullData(tank), all + ultimates.resources),
            battles.weapons.weaponObject(tank) ?: SpaceObject(tank.weapon, WEAPON_CLASS, listOf(ROTATING_TURRET_MODEL, WEAPON_COMMON_MODEL, OBJECT_3DS_MODEL, SMOKY_MODEL, SMOKY_SFX_MODEL, DISCRETE_SHOT_MODEL,
                VERTICAL_AUTO_AIMING_MODEL, VERTICAL_ANGLES_MODEL, AIM_ASSIST_MODEL, SPLASH_MODEL, WEAKENING_MODEL), listOf(
                ROTATING_TURRET_MODEL to RotatingTurretCC(TurretStateCommand(0f, TurretControlType.ROTATION_DIRECTION, tank.turret, 0)),
                WEAPON_COMMON_MODEL to WeaponCommonCC(0, false, 5000f, 0f, 0f, 2f, sound(), 1.5f),
                OBJECT_3DS_MODEL to Object3DSCC(listOf(LodLevelCC(LodType.HIGH_DETAILS, turret3ds.id))),
                SMOKY_MODEL to SmokyCC(0f, 0, 0.1f, SHOT_RANGE, 100f),
                SMOKY_SFX_MODEL to smokyEffects(),
                DISCRETE_SHOT_MODEL to ShotCC(RELOAD_MS),
                VERTICAL_ANGLES_MODEL to VerticalAnglesCC(0.2f, 0.2f),
                AIM_ASSIST_MODEL to AimAssistCC(1f, 5),
                WEAKENING_MODEL to WeaponWeakeningCC(FULL_DAMAGE_RANGE, MIN_DAMAGE_PERCENT, SHOT_RANGE)
            ), all),
            SpaceObject(tank.id, TANK_CLASS, listOf(TANK_MODEL, TANK_CONFIGURATION_MODEL, TANK_SPAWNER_MODEL, ULTIMATE_MODEL, TANK_RESISTANCES_MODEL, SPEED_MODEL, TURN_OVER_MODEL) + BattleMenuArea.TANK_MODELS + battles.supplies.tankModels, battles.supplies.tankData() + listOf(
                TANK_MODEL to TankCC(tank.health.toShort(), local, if (tank.alive) TankLogicState.ACTIVE else TankLogicState.NEW, 1000, 3000, state, battles.modes.teamOf(tank)),
                TANK_CONFIGURATION_MODEL to TankConfigurationCC(tank.coloring, battles.supplies.droneId(tank), tank.hull, tank.weapon),
                TANK_SPAWNER_MODEL to TankSpawnerCC(tank.incarnation),
                ULTIMATE_MODEL to ultimates.cc(tank),
                TANK_RESISTANCES_MODEL to TankResistancesCC(emptyList()),
                TURN_OVER_MODEL to TurnOverCC(TURN_OVER_ANGLE, TURN_OVER_SUICIDE_MS),
                SPEED_MODEL to SpeedCharacteristicsCC(ACCELERATION, MAX_SPEED, TURN_SPEED, TURRET_SPEED, ACCELERATION, MAX_SPEED, TURN_SPEED, TURRET_SPEED,
                    ACCELERATION, ACCELERATION, TURN_ACCELERATION, TURN_ACCELERATION, TURN_ACCELERATION)
            ) + BattleMenuArea.tankData(), all)
        )
    }

    private fun smokyEffects() = SmokyShootSFXCC().apply {
        barrelAnimatedSmokeTexture = multiframe(); barrelFireTexture = texture(icon); barrelFlameTexture = texture(icon)
        barrelStaticSmokeTexture = texture(icon); crumbsTexture = texture(icon); dustTexture = multiframe()
        explosionMarkTexture = texture(dead); explosionSize = 300; explosionSound = sound(); explosionTexture = multiframe()
        lightingSFXEntity = lighting("shot", "hit", "shell")
        ricochetSound1 = sound(); ricochetSound2 = sound(); ricochetSound3 = sound(); ricochetSound4 = sound(); ricochetSound5 = sound()
        ricochetTexture = multiframe(); shell = Tanks3DSResource(shell3ds.info(), NoResourceData); shellFlightSound = sound()
        shellTexture = texture(icon); shellTracerTexture = texture(icon); shotSound = sound()
    }

    fun lighting(vararg effects: String) = LightingSFXEntity(effects.map { LightingEffectEntity(it, listOf(LightEffectItem(100f, 500f, "0xFF8800", 1f, 0f, 0, 0f))) })
    fun texture(resource: StandInResource) = TextureResource(resource.info(), NoResourceData)
    private fun multiframe() = MultiframeTextureResource(effect.info(), NoResourceData)
    private fun sound() = sound.sound()

    /** A tank part: object.3ds with the given meshes and a lightmap of one colour. */
    fun part(color: Int, vararg meshes: ByteArray) = resources.add(Tanks3DSResource.TYPE, color, files = mapOf(
        Tanks3DSResource.MODEL_3DS_FILE to chunk(CHUNK_MAIN, chunk(CHUNK_SCENE, *meshes))
    ) + lightmaps(color))

    /** The user's tank in the battle of the space. */
    fun tankOf(spaceId: Long, user: StandInUser?): StandInTank? = tanksOf(spaceId).firstOrNull { it.user === user }

    /** The tank a call came to: the call's object is the tank, or its hull or weapon. */
    internal fun tankOf(call: ClientCall): StandInTank? = tanksOf(call.spaceId).firstOrNull { call.objectId in listOf(it.id, it.hull, it.weapon) }

    /** The tank a call names as its target, in the call's battle. */
    internal fun tankOf(call: ClientCall, target: IGameObject): StandInTank? = tanksOf(call.spaceId).firstOrNull { it.id == target.id }

    /** The tank is placed at its spawn point with full health, on every client of the battle. */
    private fun spawn(tank: StandInTank) {
        tank.incarnation = (tank.incarnation + 1).toShort()
        tank.health = MAX_HEALTH
        tank.alive = true
        tank.position = spawnPoint(tank.slot)
        tank.record("spawns (incarnation ${tank.incarnation})")
        battles.toAll(tank.spaceId, tank.id, SPAWN) {
            value(battles.modes.teamOf(tank)); value(tank.position); value(spawnOrientation(tank.slot)); value(MAX_HEALTH.toShort()); value(tank.incarnation)
        }
    }

    /** A hit the shooter's client reports: the target loses the weapon's damage, less with the distance; at zero health it is destroyed and respawns. */
    private fun hit(shooter: StandInTank, target: StandInTank, at: Vector3) = damage(shooter, target, damageAt(distance(shooter.position, at) / 100f))

    /** The target loses the damage the shooter dealt (a hit, or its mine: [type]); at zero health it is destroyed and respawns. */
    fun damage(shooter: StandInTank, target: StandInTank, damage: Int, type: DamageType = DamageType.SMOKY) {
        if (!target.alive) return
        target.health = (target.health - damage).coerceAtLeast(0)
        shooter.record("hits ${target.user.uid} for $damage: ${target.user.uid} has ${target.health}")
        ultimates.damageDealt(shooter, damage)
        battles.toAll(target.spaceId, target.id, SET_HEALTH) { value(target.health.toFloat()) }
        if (target.health > 0) return
        target.alive = false
        target.active = false
        shooter.kills++
        target.deaths++
        target.record("is destroyed by ${shooter.user.uid}")
        server.areas.filterIsInstance<BattleStatistics>().single().counted(shooter.user, target.user)
        battles.toAll(target.spaceId, target.id, KILL) { long(shooter.id); int(RESPAWN_MS); value(type); boolean(false) }
        // A user's client asks to spawn again after its respawn time; the bot respawns by itself.
        if (server.sessionOf(target.user) == null) battles.later(RESPAWN_MS.toLong()) { spawn(target); battles.toAll(target.spaceId, target.id, ACTIVATE_TANK) }
    }

    /** Answers to the tank's calls, by method id. */
    val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
        READY_TO_SPAWN to { call -> tankOf(call)?.let { call.reply(PREPARE_TO_SPAWN) { value(spawnPoint(it.slot)); value(spawnOrientation(it.slot)) } } },
        READY_TO_PLACE to { call -> tankOf(call)?.let { spawn(it) } },
        CONFIRM_SPAWN to { call -> tankOf(call)?.let { it.active = true; it.record("is on the field"); battles.toAll(call.spaceId, it.id, ACTIVATE_TANK) } },
        STATE_COMMAND to { call ->
            tankOf(call)?.let { tank ->
                call.int(); call.read(Short::class)
                val state = call.read(TankState::class)
                tank.position = state.position
                tank.states++
                battles.toAll(call.spaceId, tank.id, SET_STATE, except = call.session) { value(state) }
            }
        },
        CONTROL_COMMAND to { call ->
            tankOf(call)?.let { tank ->
                call.int()
                val control = call.read(Byte::class)
                val turnSpeed = call.read(Byte::class)
                tank.control = control.toInt()
                tank.controls++
                tank.record("drives: control $control, turn speed $turnSpeed")
                battles.toAll(call.spaceId, tank.hull, CONTROL, except = call.session) { value(control); value(turnSpeed) }
            }
        },
        UPDATE_TURRET to { call ->
            tankOf(call)?.let { tank ->
                call.int(); call.read(Short::class)
                val command = call.read(TurretStateCommand::class)
                tank.turret = command.direction
                battles.toAll(call.spaceId, tank.weapon, TURRET, except = call.session) { value(command) }
            }
        },
        FIRE to { call ->
            tankOf(call)?.let { tank ->
                call.int()
                val shot = call.int()
                val direction = call.read(Vector3::class)
                tank.shots++
                tank.record("fires shot $shot")
                battles.toAll(call.spaceId, tank.weapon, FIRE_SHELL, except = call.session) { long(tank.id); int(shot); value(direction) }
            }
        },
        FIRE_DUMMY to { call -> tankOf(call)?.let { it.shots++; it.record("fires a dummy shot") } },
        HIT_STATIC to { call -> tankOf(call)?.let { call.int(); it.record("shot ${call.int()} hits the ground") } },
        HIT_TARGET to { call ->
            tankOf(call)?.let { shooter ->
                call.int(); call.int()
                val target = tankOf(call, call.read(IGameObject::class))
                val at = call.read(Vector3::class)
                target?.let { hit(shooter, it, at) }
            }
        }
    )

    companion object {
        /** The bot user that joins every battle with its own tank. */
        const val BOT = "hunter"
        const val MAX_HEALTH = 1000
        /** The weapon's damage a shot, at up to [FULL_DAMAGE_RANGE] metres; beyond it falls to [MIN_DAMAGE_PERCENT] at [SHOT_RANGE]. */
        const val DAMAGE = 250
        const val FULL_DAMAGE_RANGE = 20f
        const val SHOT_RANGE = 60f
        const val MIN_DAMAGE_PERCENT = 40f
        const val RELOAD_MS = 1500
        /** The hull's and turret's speeds (metres and radians a second) and accelerations. */
        const val MAX_SPEED = 8f
        const val ACCELERATION = 10f
        const val TURN_SPEED = 1.5f
        const val TURN_ACCELERATION = 2f
        const val TURRET_SPEED = 1.5f
        /** The suspension's damping. */
        const val DAMPING = 1000f
        const val RESPAWN_MS = 3000
        /** How far beside its team mate a joining user's tank stands (cm). */
        const val BESIDE = 500f
        /** A tank tilted beyond this many degrees is overturned; the user's own one self-destructs after this long so (with auto self-destruct on). */
        const val TURN_OVER_ANGLE = 120
        const val TURN_OVER_SUICIDE_MS = 5000
        /** The parts' objects of a battle's tanks: from this offset from the battle's space id, ten a tank. */
        const val PARTS = 10L

        const val TANK_CLASS = 3602L
        const val HULL_CLASS = 3603L
        const val WEAPON_CLASS = 3604L
        const val COLORING_CLASS = 3605L

        // Model ids, from the generated *ModelBase classes.
        const val TANK_MODEL = 2150802556932617880L
        const val TANK_CONFIGURATION_MODEL = 3317051239895575278L
        const val TANK_SPAWNER_MODEL = 2104999573658810427L
        const val TANK_RESISTANCES_MODEL = 7127632667958387441L
        const val SPEED_MODEL = 7163171834328288344L
        const val TURN_OVER_MODEL = 4206032257972775630L
        const val STATUS_EFFECTS_MODEL = 6141842138930446750L
        const val ULTIMATE_MODEL = 6455142242556985012L
        const val TRACKED_CHASSIS_MODEL = 3535248640055401164L
        const val HULL_COMMON_MODEL = 9175894397021160571L
        const val OBJECT_3DS_MODEL = 6430862429652735997L
        const val TANK_EXPLOSION_MODEL = 8517963146836182364L
        const val ENGINE_MODEL = 3966050316678844327L
        const val SIMPLE_ARMOR_MODEL = 7912514999422640843L
        const val ROTATING_TURRET_MODEL = 2803166101624878775L
        const val WEAPON_COMMON_MODEL = 1237976996871886061L
        const val COLORING_MODEL = 4068618447512888231L
        const val SMOKY_MODEL = 2172139419072369403L
        const val SMOKY_SFX_MODEL = 1748249573394295263L
        const val DISCRETE_SHOT_MODEL = 7700337090161867199L
        const val VERTICAL_AUTO_AIMING_MODEL = 2167304104613661084L
        const val VERTICAL_ANGLES_MODEL = 7883218652624289568L
        const val AIM_ASSIST_MODEL = 2638139599268780529L
        const val SPLASH_MODEL = 2235965200289058033L
        const val WEAKENING_MODEL = 4609386741359574131L

        // The client's calls (the *ModelServer classes' ids) ...
        const val READY_TO_SPAWN = 9209552134071208874L
        const val READY_TO_PLACE = 1601257880117586925L
        const val CONFIRM_SPAWN = 6199716760715904819L
        const val STATE_COMMAND = 4966223566960492015L
        const val CONTROL_COMMAND = 7517284875465811967L
        const val UPDATE_TURRET = 9104272051780892205L
        const val FIRE = 682326792057158253L
        const val FIRE_DUMMY = 1160448646538751035L
        const val HIT_STATIC = 2134578543889666444L
        const val HIT_TARGET = 2453067288587399433L
        // ... and the server's (the *ModelBase classes' method ids).
        const val PREPARE_TO_SPAWN = 7910078009301382601L
        const val SPAWN = 4028620761465158251L
        const val ACTIVATE_TANK = 4862541063955121514L
        const val KILL = 3503849245765652149L
        const val SET_HEALTH = 2989701651242356625L
        const val SET_STATE = 5854120615662076740L
        const val CONTROL = 7970316116371156428L
        const val TURRET = 8975361725414273371L
        const val FIRE_SHELL = 772901659708598032L

        /** The status effects a tank's title shows: each with its name, good (supplies, boosters) or bad (what the enemy does to it). */
        fun statusEffects() = StatusEffectBattleCC(StatusEffectEnum.values().map { effect ->
            StatusEffectDescription(effect.statusEffectId, effect.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() },
                effect.ordinal <= StatusEffectEnum.POLARIZATION_FIRST_AID.ordinal && effect != StatusEffectEnum.MINE || effect == StatusEffectEnum.SUPERCHARGE,
                StatusEffectLifeType.TEMPORARY)
        })

        /** Each tank's spawn point: the tanks stand in a row along y, every second one facing back. */
        fun spawnPoint(slot: Int) = Vector3(0f, 1500f * slot, 200f)
        fun spawnOrientation(slot: Int) = Vector3(0f, 0f, if (slot % 2 == 1) PI.toFloat() else 0f)

        /** The weapon's damage at a distance in metres. */
        fun damageAt(metres: Float): Int = when {
            metres <= FULL_DAMAGE_RANGE -> DAMAGE
            metres >= SHOT_RANGE -> DAMAGE * MIN_DAMAGE_PERCENT.toInt() / 100
            else -> (DAMAGE * (1f - (1f - MIN_DAMAGE_PERCENT / 100f) * (metres - FULL_DAMAGE_RANGE) / (SHOT_RANGE - FULL_DAMAGE_RANGE))).toInt()
        }

        fun distance(a: Vector3, b: Vector3) = sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y) + (a.z - b.z) * (a.z - b.z))
    }
}

/** A 3DS chunk: its id, its size with the 6-byte header, then its parts. */
internal fun chunk(id: Int, vararg parts: ByteArray): ByteArray {
    val body = ByteArrayOutputStream().apply { parts.forEach { write(it) } }.toByteArray()
    return ByteBuffer.allocate(6 + body.size).order(ByteOrder.LITTLE_ENDIAN).putShort(id.toShort()).putInt(6 + body.size).put(body).array()
}

/** A named box mesh, half-width hx, half-length hy, from z0 to z1: 8 vertices, 12 faces of one smoothing group (and of the material, if named), and an
 *  identity transformation (which a keyframed model's meshes are read through). */
internal fun box(name: String, hx: Float, hy: Float, z0: Float, z1: Float, material: String? = null): ByteArray {
    val corners = (0 until 8).map { Triple(if (it and 1 == 0) -hx else hx, if (it and 2 == 0) -hy else hy, if (it and 4 == 0) z0 else z1) }
    val faces = listOf(0, 2, 1, 1, 2, 3, 4, 5, 6, 5, 7, 6, 0, 1, 4, 1, 5, 4, 2, 6, 3, 3, 6, 7, 0, 4, 2, 2, 4, 6, 1, 3, 5, 3, 7, 5)
    fun buffer(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
    val vertices = buffer(2 + 8 * 12).putShort(8).apply { corners.forEach { (x, y, z) -> putFloat(x).putFloat(y).putFloat(z) } }.array()
    val uvs = buffer(2 + 8 * 8).putShort(8).apply { corners.forEach { (x, y, _) -> putFloat(if (x < 0) 0f else 1f).putFloat(if (y < 0) 0f else 1f) } }.array()
    val smoothing = chunk(CHUNK_FACESSMOOTH, buffer(12 * 4).apply { repeat(12) { putInt(1) } }.array())
    val faceList = buffer(2 + 12 * 8).putShort(12).apply { faces.chunked(3).forEach { (a, b, c) -> putShort(a.toShort()).putShort(b.toShort()).putShort(c.toShort()).putShort(0) } }.array()
    return chunk(CHUNK_OBJECT, name.toByteArray() + 0.toByte(), chunk(CHUNK_TRIMESH, chunk(CHUNK_VERTICES, vertices), chunk(CHUNK_MAPPINGCOORDS, uvs), chunk(CHUNK_FACES, faceList, smoothing,
        *listOfNotNull(material?.let { chunk(CHUNK_FACESMATERIAL, it.toByteArray() + 0.toByte(), buffer(2 + 12 * 2).putShort(12).apply { repeat(12) { putShort(it.toShort()) } }.array()) }).toTypedArray()),
        chunk(CHUNK_TRANSFORMATION, buffer(12 * 4).apply { repeat(12) { putFloat(if (it % 4 == 0 && it < 9) 1f else 0f) } }.array())))
}
