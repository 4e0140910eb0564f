/*
 * Describes a tank hull model loaded from a 3DS resource. At construction it derives a bounding
 * box and exhaust and smoke emitter lists from objects whose names match the companion's patterns.
 * Subclasses supply the collision box, static shapes, skin, skin offset, turret mount and ultimate
 * origin.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.AABB
import alternativa.math.Vector3
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.types.Tanks3DSResource
import alternativa.utils.resources.textures.GLTexture
import kotlin.text.RegexOption.IGNORE_CASE

abstract class TankDescriptor(
        lightmap: GLTexture,
        lightmapRed: GLTexture?,
        lightmapBlue: GLTexture?,
        val resource: Tanks3DSResource
) : TankPartDescriptor(resource.id, lightmap, lightmapRed, lightmapBlue) {

    abstract val ultimateOriginPoint: Vector3

    /**
     * Uses the box of the first boundbox-named object, else the box of the first hull-named mesh;
     * with neither, first() throws during construction. These initializers run in the superclass
     * constructor, so they must not read the abstract properties.
     */
    val aabb: AABB = (resource.getObjectsByName(BOUND_BOX_REGEX).firstOrNull() as Mesh?)?.oobb
            ?: (resource.getObjectsByName(HULL_REGEX).first() as Mesh).oobb

    /**
     * Each matching object is parsed into an Emitter; no match gives an empty list.
     */
    val exhaustEmitters: List<Emitter> = resource.getObjectsByName(EXHAUST_EMITTER_REGEX).map { Emitter.parse(it) }

    val smokeEmitters: List<Emitter> = resource.getObjectsByName(SMOKE_EMITTER_REGEX).map { Emitter.parse(it) }

    abstract val skinOffset: Vector3

    abstract fun createTankCollisionBox(): CollisionBox

    abstract fun createStaticCollisionShapes(): List<CollisionShape>

    abstract fun createSkin(): TankSkin

    /**
     * Scales the box size by half, so a size of (4, 2, 6) gives (2, 1, 3).
     */
    fun bodyHalfSize(): Vector3 = aabb.size.scale(0.5f)

    abstract val turretMountPoint: Vector3

    /**
     * A null name counts as empty text; containsMatchIn matches anywhere in the name, ignoring
     * case, so "hull" also matches "MainHull01".
     */
    fun List<Mesh>.getObjectsByName(pattern: Regex): List<Mesh> =
            filter { pattern.containsMatchIn(it.name ?: "") }

    companion object {
        /** Mesh name contains  */
        val HULL_REGEX = "hull".toRegex(IGNORE_CASE)

        /** Obb name contains  */
        val BOUND_BOX_REGEX = "boundbox".toRegex(IGNORE_CASE)

        /** Mount name contains  */
        val MOUNT_REGEX = "mount".toRegex(IGNORE_CASE)

        /** Gun name contains  */
        val INBUILT_GUN_REGEX = "gun".toRegex(IGNORE_CASE)

        /** Ult name contains  */
        val ULTIMATE_REGEX = "ult".toRegex(IGNORE_CASE)

        /** Propeller name contains  */
        val PROPELLER_REGEX = "[lr]propelle.*".toRegex(IGNORE_CASE)

        /** Emitter name contains for individual smokes  */
        val SMOKE_EMITTER_REGEX = "smk_.*".toRegex(IGNORE_CASE)

        /** Exhaust emitter name contains  */
        val EXHAUST_EMITTER_REGEX = "exh_.*".toRegex(IGNORE_CASE)

        val LEFT_ENGINE_REGEX = "en_l".toRegex(IGNORE_CASE)

        val RIGHT_ENGINE_REGEX = "en_r".toRegex(IGNORE_CASE)

        /** Position of the first object matching the name, or zero if there is none. */
        fun getHullPoint(resource: Tanks3DSResource, pointNameRegex: Regex): Vector3 {
            // Only the first match is used when several objects match.
            val point = resource.getObjectsByName(pointNameRegex).firstOrNull()
            return if (point != null) Vector3(point.x, point.y, point.z) else Vector3()
        }
    }
}
