// Stand-in game server (not the product's server): the user's own tank in a battle: the tank object
// with its spawner, and its hull, weapon and paint, each with the models the client's tank reads and
// placeholder 3D parts (a box hull, a box turret) drawn in one colour.
package standin.server

import alternativa.math.Vector3
import alternativa.resources.ResourceInfo
import alternativa.resources.loader.impl.ResourceFileCache
import alternativa.resources.resource.ResourceType
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.Tanks3DSResource
import alternativa.resources.types.TextureResource
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.chassis.tracked.TrackedChassisCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.common.HullCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.explosion.TankExplosionCC
import projects.tanks.multiplatform.battlefield.models.tankparts.armor.simple.SimpleArmorCC
import projects.tanks.multiplatform.battlefield.models.tankparts.engine.EngineCC
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightEffectItem
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingEffectEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.common.WeaponCommonCC
import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.turret.RotatingTurretCC
import projects.tanks.multiplatform.battlefield.models.ultimate.common.UltimateCC
import projects.tanks.multiplatform.battlefield.models.user.configuration.TankConfigurationCC
import projects.tanks.multiplatform.battlefield.models.user.spawn.TankSpawnerCC
import projects.tanks.multiplatform.battlefield.models.user.tank.TankCC
import projects.tanks.multiplatform.battlefield.models.user.tank.TankLogicState
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretControlType
import projects.tanks.multiplatform.battlefield.models.user.tank.commands.TurretStateCommand
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.commons.models.coloring.ColoringCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodLevelCC
import projects.tanks.multiplatform.garage.models.item.lodlevel.LodType
import projects.tanks.multiplatform.garage.models.item.object3ds.Object3DSCC

/** The tank every user plays a battle with: its objects (by their offset from the battle's space id) and its spawn. */
class StandInTanks(server: StandInServer) {
    private val resources = server.resources
    private val paint = resources.add(ResourceType.TEXTURE, 0xFF4E7D32.toInt())
    private val dead = resources.add(ResourceType.TEXTURE, 0xFF303030.toInt())
    private val effect = resources.add(ResourceType.MULTIFRAME_TEXTURE, 0xFFFF8800.toInt())
    private val icon = resources.add(ResourceType.TEXTURE, 0xFFFFD000.toInt())
    private val sound = resources.add(ResourceType.SOUND, 0)
    private val hull3ds = part(0xFF4E7D32.toInt(), box("hull", 150f, 300f, 0f, 100f))
    private val turret3ds = part(0xFF6B9A45.toInt(), box("turret", 80f, 120f, 0f, 60f), box("fmnt", 1f, 1f, 60f, 62f), box("muzzle1", 1f, 1f, 30f, 32f))

    /** The coloring, hull and weapon first: the tank reads them when it loads. */
    fun objects(spaceId: Long): List<SpaceObject> {
        val all = listOf(paint, dead, effect, icon, sound, hull3ds, turret3ds)
        return listOf(
            SpaceObject(spaceId + COLORING, COLORING_CLASS, listOf(COLORING_MODEL), listOf(COLORING_MODEL to ColoringCC(coloring = texture(paint))), all),
            SpaceObject(spaceId + HULL, HULL_CLASS, listOf(TRACKED_CHASSIS_MODEL, HULL_COMMON_MODEL, OBJECT_3DS_MODEL, TANK_EXPLOSION_MODEL, ENGINE_MODEL, SIMPLE_ARMOR_MODEL), listOf(
                TRACKED_CHASSIS_MODEL to TrackedChassisCC(1000f, 1f, 1000f, 800f, 1000f, 1000f, 2f, 2f, 1.5f, 2f),
                HULL_COMMON_MODEL to HullCommonCC(sound(), texture(dead), sound(), LightingSFXEntity(listOf(
                    LightingEffectEntity("explosion", listOf(LightEffectItem(100f, 500f, "0xFF8800", 1f, 0f, 0, 0f))))), 1000f, texture(icon), sound(), texture(icon), 0),
                OBJECT_3DS_MODEL to Object3DSCC(listOf(LodLevelCC(LodType.HIGH_DETAILS, hull3ds.id))),
                TANK_EXPLOSION_MODEL to TankExplosionCC(multiframe(), multiframe(), multiframe()),
                ENGINE_MODEL to EngineCC(sound(), sound(), sound(), null, null),
                SIMPLE_ARMOR_MODEL to SimpleArmorCC(MAX_HEALTH)
            ), all),
            SpaceObject(spaceId + WEAPON, WEAPON_CLASS, listOf(ROTATING_TURRET_MODEL, WEAPON_COMMON_MODEL, OBJECT_3DS_MODEL), listOf(
                ROTATING_TURRET_MODEL to RotatingTurretCC(TurretStateCommand(0f, TurretControlType.ROTATION_DIRECTION, 0f, 0)),
                WEAPON_COMMON_MODEL to WeaponCommonCC(0, false, 5000f, 1f, 1f, 2f, sound(), 1.5f),
                OBJECT_3DS_MODEL to Object3DSCC(listOf(LodLevelCC(LodType.HIGH_DETAILS, turret3ds.id)))
            ), all),
            SpaceObject(spaceId + TANK, TANK_CLASS, listOf(TANK_MODEL, TANK_CONFIGURATION_MODEL, TANK_SPAWNER_MODEL, ULTIMATE_MODEL), listOf(
                TANK_MODEL to TankCC(MAX_HEALTH.toShort(), true, TankLogicState.NEW, 1000, 3000, null, BattleTeam.NONE),
                TANK_CONFIGURATION_MODEL to TankConfigurationCC(spaceId + COLORING, 0, spaceId + HULL, spaceId + WEAPON),
                TANK_SPAWNER_MODEL to TankSpawnerCC(0),
                ULTIMATE_MODEL to UltimateCC(0f, false, false)
            ), all)
        )
    }

    private fun info(resource: StandInResource) = ResourceInfo(resource.type, 0, resource.id, resource.version, resource.lazy)
    private fun texture(resource: StandInResource) = TextureResource(info(resource), NoResourceData)
    private fun multiframe() = MultiframeTextureResource(info(effect), NoResourceData)
    private fun sound() = SoundResource(info(sound), NoResourceData, ResourceFileCache(File(System.getProperty("java.io.tmpdir"))))

    /** A tank part: object.3ds with the given meshes and a lightmap of one colour. */
    private fun part(color: Int, vararg meshes: ByteArray) = resources.add(Tanks3DSResource.TYPE, color, files = mapOf(
        Tanks3DSResource.MODEL_3DS_FILE to chunk(0x4D4D, chunk(0x3D3D, *meshes)),
        "lightmap-etc1.ktx" to etc1Ktx(color)
    ))

    companion object {
        const val TANK = 3L
        const val HULL = 4L
        const val WEAPON = 5L
        const val COLORING = 6L
        const val MAX_HEALTH = 1000

        const val TANK_CLASS = 3602L
        const val HULL_CLASS = 3603L
        const val WEAPON_CLASS = 3604L
        const val COLORING_CLASS = 3605L

        // Model ids, from the generated *ModelBase classes.
        const val TANK_MODEL = 2150802556932617880L
        const val TANK_CONFIGURATION_MODEL = 3317051239895575278L
        const val TANK_SPAWNER_MODEL = 2104999573658810427L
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

        // TankSpawnerModelServer's and TankSpawnerModelBase's method ids.
        const val READY_TO_SPAWN = 9209552134071208874L
        const val READY_TO_PLACE = 1601257880117586925L
        const val PREPARE_TO_SPAWN = 7910078009301382601L
        const val SPAWN = 4028620761465158251L

        /** The spawner's calls: ready to spawn is answered with the spawn point, ready to place with the spawn itself. */
        val methods: Map<Long, (ClientCall) -> Unit> = mapOf(
            READY_TO_SPAWN to { call -> call.reply(PREPARE_TO_SPAWN) { value(spawnPoint()); value(Vector3()) } },
            READY_TO_PLACE to { call ->
                call.reply(SPAWN) { value(BattleTeam.NONE); value(spawnPoint()); value(Vector3()); value(MAX_HEALTH.toShort()); value(1.toShort()) }
            }
        )

        private fun spawnPoint() = Vector3(0f, 0f, 200f)
    }
}

/** A 3DS chunk: its id, its size with the 6-byte header, then its parts. */
private fun chunk(id: Int, vararg parts: ByteArray): ByteArray {
    val body = ByteArrayOutputStream().apply { parts.forEach { write(it) } }.toByteArray()
    return ByteBuffer.allocate(6 + body.size).order(ByteOrder.LITTLE_ENDIAN).putShort(id.toShort()).putInt(6 + body.size).put(body).array()
}

/** A named box mesh, half-width hx, half-length hy, from z0 to z1: 8 vertices, 12 faces of one smoothing group. */
private fun box(name: String, hx: Float, hy: Float, z0: Float, z1: Float): ByteArray {
    val corners = (0 until 8).map { Triple(if (it and 1 == 0) -hx else hx, if (it and 2 == 0) -hy else hy, if (it and 4 == 0) z0 else z1) }
    val faces = listOf(0, 2, 1, 1, 2, 3, 4, 5, 6, 5, 7, 6, 0, 1, 4, 1, 5, 4, 2, 6, 3, 3, 6, 7, 0, 4, 2, 2, 4, 6, 1, 3, 5, 3, 7, 5)
    fun buffer(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
    val vertices = buffer(2 + 8 * 12).putShort(8).apply { corners.forEach { (x, y, z) -> putFloat(x).putFloat(y).putFloat(z) } }.array()
    val uvs = buffer(2 + 8 * 8).putShort(8).apply { corners.forEach { (x, y, _) -> putFloat(if (x < 0) 0f else 1f).putFloat(if (y < 0) 0f else 1f) } }.array()
    val smoothing = chunk(0x4150, buffer(12 * 4).apply { repeat(12) { putInt(1) } }.array())
    val faceList = buffer(2 + 12 * 8).putShort(12).apply { faces.chunked(3).forEach { (a, b, c) -> putShort(a.toShort()).putShort(b.toShort()).putShort(c.toShort()).putShort(0) } }.array()
    return chunk(0x4000, name.toByteArray() + 0.toByte(), chunk(0x4100, chunk(0x4110, vertices), chunk(0x4140, uvs), chunk(0x4120, faceList, smoothing)))
}
