// Stand-in game server (not the product's server): the battles: a found battle opens its own space
// (ids above 3074457345618258602, which the client takes for battles) with the battlefield and its
// map (a flat ground plane, sky, dust and sounds as placeholder resources); kept in memory.
package standin.server

import alternativa.buffer.ByteBufferWrapper
import alternativa.math.Vector3
import alternativa.protocol.OptionalMap
import alternativa.protocol.ProtocolBuffer
import alternativa.protocol.impl.Protocol
import alternativa.resources.Resource
import alternativa.resources.ResourceInfo
import alternativa.resources.registry.ResourceRegistry
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.MapResource
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.BattlefieldCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.billboard.BillboardCC
import projects.tanks.multiplatform.battlefield.models.battle.battlefield.types.BattlefieldSounds
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustCC
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams
import projects.tanks.multiplatform.battlefield.models.map.BattleMapCC
import projects.tanks.multiplatform.battlefield.models.map.DustParams
import projects.tanks.multiplatform.battlefield.models.map.DynamicShadowParams
import projects.tanks.multiplatform.battlefield.models.map.FogParams
import projects.tanks.multiplatform.battlefield.models.map.SkyboxSides
import projects.tanks.multiplatform.battlefield.models.mapbonuslight.MapBonusLightCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.createparams.BattleOption
import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.panel.model.quest.main.ConditionType
import projects.tanks.multiplatform.resources.map.types.BattleMap
import projects.tanks.multiplatform.resources.map.types.CollisionGeometry
import projects.tanks.multiplatform.resources.map.types.CollisionPlane
import projects.tanks.multiplatform.resources.map.types.Materials
import projects.tanks.multiplatform.resources.map.types.StaticGeometry
import projects.tanks.multiplatform.resources.map.types.Vector3D

/** A running battle: its space, its mode and its users. */
class StandInBattle(val spaceId: Long, val mode: MatchmakingMode, val users: MutableList<StandInUser>)

class BattleArea(server: StandInServer) : StandInArea(server) {

    private val nextSpace = AtomicLong(FIRST_BATTLE_SPACE)
    val battles = ConcurrentHashMap<Long, StandInBattle>()

    fun battleOf(user: StandInUser): StandInBattle? = battles.values.firstOrNull { user in it.users }

    /** The battles' one timer: what the battle files do later runs on it, under the server's lock as the clients' calls do. */
    private val timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "StandInBattles").apply { isDaemon = true } }

    fun later(delayMs: Long = 0, block: () -> Unit): ScheduledFuture<*> =
        timer.schedule({ synchronized(server) { block() } }, delayMs, TimeUnit.MILLISECONDS)

    fun every(periodMs: Long, block: () -> Unit): ScheduledFuture<*> =
        timer.scheduleWithFixedDelay({ synchronized(server) { block() } }, periodMs, periodMs, TimeUnit.MILLISECONDS)

    /** Calls a method of one of the battle's objects on the client of every user that has the battle open (but [except]'s). */
    fun toAll(spaceId: Long, objectId: Long, methodId: Long, except: StandInSession? = null, write: Args.() -> Unit = {}) {
        val battle = battles[spaceId] ?: return
        battle.users.mapNotNull { server.sessionOf(it) }.filter { it !== except && it.spaces.containsKey(spaceId) }
            .forEach { server.send(it, spaceId, objectId, methodId, write) }
    }

    /** A battle is found for the user: the lobby switches to the battle layout and the battle's space opens. */
    fun start(session: StandInSession, mode: MatchmakingMode): String {
        val user = session.user ?: error("no user")
        // The battle the user left and was kept in lets the user go: a user is in one battle at a time (battleOf).
        battles.values.forEach { it.users.remove(user) }
        // The bot user plays every battle (BattleTanks), so the battle's statistics list it from the start.
        val battle = StandInBattle(nextSpace.getAndIncrement(), modes.resolve(mode), listOfNotNull(user, server.state.findUser(StandInTanks.BOT)).distinct().toMutableList())
        battles[battle.spaceId] = battle
        server.areas.filterIsInstance<LobbyArea>().single().switchLayout(session, LayoutState.BATTLE)
        server.openSpace(session, battle.spaceId)
        server.areas.filterIsInstance<QuestsArea>().single().counted(user, ConditionType.ENTER_BATTLE)
        return "battle ${battle.spaceId} (${battle.mode}) found for ${user.uid}"
    }

    /** The map every battle is played on: a flat ground of MAP_SIZE, the sky, the dust and the sounds, as placeholders. */
    private val map by lazy { StandInMap(server) }

    override fun objects(session: StandInSession, spaceId: Long): List<SpaceObject> {
        val battle = battles[spaceId] ?: return emptyList()
        if (session.user !in battle.users) return emptyList()
        val bonuses = server.areas.filterIsInstance<BattleBonuses>().single()
        val battleObject = map.battleObject(spaceId + BATTLEFIELD, spaceId + MAP, BATTLE_CLASS * 100 + battle.mode.ordinal, modes.models(battle) + bonuses.models + supplies.battleModels(battle),
            modes.data(battle) + bonuses.data(battle) + supplies.battleData(battle), modes.resources + bonuses.battleResources + supplies.battleResources)
        return listOf(map.mapObject(spaceId + MAP), server.areas.filterIsInstance<BattleStatistics>().single().withStatistics(battle, battleObject))
    }

    /** The battle's tanks, once the battlefield they are created in has loaded. */
    val tanks = StandInTanks(server, this)
    /** The users' supplies and the modes' objectives (BattleSupplies.kt, BattleModes.kt). */
    val supplies = StandInSupplies(server, this)
    val modes = StandInModes(server, this)
    /** The weapons other than the cannon (BattleWeapons.kt). */
    val weapons = StandInWeapons(server, this)

    override fun loaded(session: StandInSession, spaceId: Long) {
        val battle = battles[spaceId] ?: return
        if (session.user !in battle.users) return
        // The client awaits one load at a time: the user's supplies follow the tanks.
        tanks.enter(session, battle) { tanks.tankOf(spaceId, session.user)?.let { supplies.enter(session, it) } }
    }

    override val methods: Map<Long, (ClientCall) -> Unit> = tanks.methods + supplies.methods + modes.methods + weapons.methods

    override val commands: Map<String, (List<String>) -> String> = modes.commands + supplies.commands + mapOf(
        "battle" to { words ->
            val shown = words.firstOrNull()?.let { uid -> battles.values.filter { b -> b.users.any { it.uid == uid } } } ?: battles.values
            shown.joinToString("\n") { "battle ${it.spaceId}: ${it.mode}, users ${it.users.joinToString { u -> u.uid }}" +
                tanks.tanksOf(it.spaceId).joinToString("") { t -> "\n  $t" } }.ifEmpty { "no battle" }
        }
    )

    companion object {
        // The client takes spaces with ids above 3074457345618258602 for battles (BattleLoaderWatchdog).
        const val FIRST_BATTLE_SPACE = 3074457345618258603L
        // Objects of a battle's space, by their offset from the space's id.
        // The battle object is the space's root (an object of the space's id replaces the client's empty root),
        // which the tanks' creation is told to (the modes' models hear of the local tank there).
        const val BATTLEFIELD = 0L
        const val MAP = 2L
        // A user who does not move for this long leaves the battle (BattleMenuArea).
        const val IDLE_KICK_MS = 300_000

        const val BATTLE_CLASS = 3600L
        const val MAP_CLASS = 3601L

        // Model ids, from the generated *ModelBase classes.
        const val BATTLEFIELD_MODEL = 7401419333842694749L
        const val BATTLE_DM_MODEL = 3262996856113624369L
        const val BILLBOARDS_MODEL = 2101100305743734614L
        const val FACILITIES_MODEL = 5840277576929932799L
        const val BATTLE_MAP_MODEL = 4693095212037357021L
        const val COLOR_ADJUST_MODEL = 5968651969329902265L
        const val MAP_BONUS_LIGHT_MODEL = 1688856467034284073L
    }
}

/** The battle map's placeholder resources and the battlefield's and map's objects. */
private class StandInMap(server: StandInServer) {
    private val resources = server.resources
    private val sky = List(6) { resources.add(ResourceType.TEXTURE, 0xFF6FA8DC.toInt()) }
    private val billboard = resources.add(ResourceType.TEXTURE, 0xFFCCCCCC.toInt())
    private val dust = resources.add(ResourceType.MULTIFRAME_TEXTURE, 0xFFB08850.toInt())
    private val sounds = List(3) { resources.add(ResourceType.SOUND, 0) }
    private val mapFile = resources.add(MapResource.TYPE, 0, files = mapOf(MapResource.MAP_FILE to mapPacket(server)))

    private val all = sky + billboard + dust + sounds + mapFile

    fun mapObject(id: Long) = SpaceObject(id, BattleArea.MAP_CLASS, listOf(BattleArea.BATTLE_MAP_MODEL, BattleArea.COLOR_ADJUST_MODEL, BattleArea.MAP_BONUS_LIGHT_MODEL,
        StandInTanks.STATUS_EFFECTS_MODEL), listOf(
        StandInTanks.STATUS_EFFECTS_MODEL to StandInTanks.statusEffects(),
        BattleArea.BATTLE_MAP_MODEL to BattleMapCC().apply {
            dustParams = DustParams(1f, 0f, 5000f, 0f, texture(dust, ::MultiframeTextureResource), 100f)
            dynamicShadowParams = DynamicShadowParams(-45f, 45f, 0xFFFFFF, 1f, 0x404040)
            environmentSound = sounds[0].sound()
            fogParams = FogParams(0f, 0xFFFFFF, 10000f, 5000f)
            gravity = 1000f
            mapResource = MapResource(mapFile.info(), NoResourceData, registry, Protocol())
            skyBoxRevolutionAxis = Vector3(0f, 0f, 1f)
            skyboxSides = sky.map { texture(it, ::TextureResource) }.let { SkyboxSides(it[0], it[1], it[2], it[3], it[4], it[5]) }
        },
        BattleArea.COLOR_ADJUST_MODEL to ColorAdjustCC(plain(), plain(), plain(), plain()),
        BattleArea.MAP_BONUS_LIGHT_MODEL to MapBonusLightCC(1f, plain(), plain())
    ), all)

    fun battleObject(id: Long, mapId: Long, classId: Long, modeModels: List<Long>, modeData: List<Pair<Long, Any>>, modeResources: List<StandInResource>) =
        SpaceObject(id, classId, listOf(BattleArea.BATTLEFIELD_MODEL, BattleArea.BILLBOARDS_MODEL, BattleArea.FACILITIES_MODEL, BattleMenuArea.CONTINUE_BATTLE_MODEL) + modeModels, modeData + listOf(
        BattleArea.BATTLEFIELD_MODEL to BattlefieldCC().apply {
            active = true
            battleOptions = listOf(BattleOption.Supplies)
            battlefieldSounds = BattlefieldSounds(sounds[1].sound(), sounds[2].sound())
            idleKickPeriodMsec = BattleArea.IDLE_KICK_MS
            map = ObjectRef(mapId)
            mineExplosionLighting = LightingSFXEntity(listOf(LightingEffectEntity("explosion", listOf(LightEffectItem(100f, 500f, "0xFF8800", 1f, 0f, 0, 0f)))))
            range = Range(30, 1)
            respawnDuration = 3000
            respawnCameraDelayMs = 1000
            wreckOnFieldDurationMs = 5000
            deadPhantomOnFieldDurationMs = 1000
        },
        BattleArea.BILLBOARDS_MODEL to BillboardCC(texture(billboard, ::TextureResource))
    ), all + modeResources)

    private fun <T : Resource> texture(resource: StandInResource, make: (ResourceInfo, alternativa.resources.loader.ResourceDataProvider) -> T) = make(resource.info(), NoResourceData)
    private fun plain() = ColorAdjustParams().apply { redMultiplier = 1f; greenMultiplier = 1f; blueMultiplier = 1f; alphaMultiplier = 1f }

    /** map.bin: the map as the client's protocol packs it: a flat ground plane and nothing on it. */
    private fun mapPacket(server: StandInServer): ByteArray {
        val ground = CollisionPlane(MAP_SIZE, Vector3D(0f, 0f, 0f), Vector3D(0f, 0f, 0f), MAP_SIZE)
        val map = BattleMap(null, null, CollisionGeometry(emptyList(), listOf(ground), emptyList()), CollisionGeometry(emptyList(), emptyList(), emptyList()),
            Materials(emptyList()), null, StaticGeometry(emptyList()))
        val body = ProtocolBuffer(ByteBufferWrapper(ByteBuffer.allocate(1 shl 16)), OptionalMap())
        server.codec(BattleMap::class).encode(body, map)
        body.flip()
        val packet = ByteBufferWrapper(ByteBuffer.allocate(body.buffer.remaining + body.optionalMap.size / 8 + 16))
        Protocol().wrapPacket(packet, body)
        return ByteArray(packet.remaining).also { packet.readBytes(it) }
    }

    companion object {
        const val MAP_SIZE = 4000.0
        private val registry = Proxy.newProxyInstance(ResourceRegistry::class.java.classLoader, arrayOf(ResourceRegistry::class.java)) { _, _, _ -> null } as ResourceRegistry
    }
}
