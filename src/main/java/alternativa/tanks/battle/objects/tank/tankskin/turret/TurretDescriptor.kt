/*
 * Reads a turret model resource once, during construction, into reference points and collision
 * data. Objects are picked by case-insensitive name patterns. Meshes named "box…" serve as
 * colliders. If there are none, every mesh whose name is not a reserved helper name is used
 * instead. createStaticCollisionShapes applies the same mesh choice later to build physics boxes.
 */
package alternativa.tanks.battle.objects.tank.tankskin.turret

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.AABB
import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.types.Tanks3DSResource
import alternativa.tanks.battle.objects.tank.tankskin.TankPartDescriptor
import alternativa.utils.resources.textures.GLTexture
import kotlin.text.Regex
import kotlin.text.RegexOption

class TurretDescriptor(
        lightmap: GLTexture,
        lightmapRed: GLTexture?,
        lightmapBlue: GLTexture?,
        val resource: Tanks3DSResource
) : TankPartDescriptor(resource.id, lightmap, lightmapRed, lightmapBlue) {
    val oobb: AABB
    val flagMountPoint: Vector3
    val muzzles: kotlin.collections.List<Vector3>
    val laserPoint: Vector3
    val collisionGeometry: kotlin.collections.List<TurretCollisionBox>

    init {
        // Uses the first object whose name matches "turret". Indexing fails if there is none, and
        // the cast fails if it is not a Mesh.
        this.oobb = (resource.getObjectsByName(BOUND_BOX_REGEX)[0] as Mesh).oobb
        this.flagMountPoint = parseFlagMountPoint(resource)
        this.muzzles = parseMuzzles(resource)
        // This must follow the muzzles assignment, because the laser point falls back to
        // muzzles[0]. With no laser object and no muzzle, that fallback throws.
        this.laserPoint = parseLaserPoint(resource)
        this.collisionGeometry = parseCollisionGeometry(resource)
    }

    /**
     * Creates static collision boxes from the turret's box meshes, or from its other meshes if there are none.
     */
    fun createStaticCollisionShapes(): List<CollisionShape> {
        val box = resource.getObjectsByName(BOX_REGEXP).filterIsInstance<Mesh>()
        // This is the same fallback rule that parseCollisionGeometry uses.
        val boxes = if (box.isEmpty()) getMeshes(this.resource) else box

        return boxes
                .map { mesh ->
                    val aabb = mesh.oobb
                    val halfSize = aabb.size.scale(0.5f)
                    // The box centre in turret space is the bounding box centre offset by the mesh
                    // position. The mesh rotation is not applied, unlike in TurretCollisionBox.
                    val c = aabb.center.add(mesh.position)

                    CollisionBox(halfSize).apply {
                        localTransform.setPosition(c)
                        collisionGroup = 8
                        collisionMask = 16
                        material = STATIC_FRICTION_MATERIAL
                    }
                }
    }

    private fun parseFlagMountPoint(resource: Tanks3DSResource): Vector3 {
        return resource.getObjectsByName(Regex("fmnt", RegexOption.IGNORE_CASE))
                .firstOrNull()
                ?.position
                ?: throw Error("Flag mount not found")
    }

    private fun parseMuzzles(resource: Tanks3DSResource): List<Vector3> {
        return resource.getObjectsByNameWithParents(Regex("muzzle.*", RegexOption.IGNORE_CASE))
                .sortedBy { pair -> pair.first.name }
                .map { getObjectPositionConsideringParent(it) }
    }

    private fun getObjectPositionConsideringParent(objectWithParent: Pair<Object3D, Object3D?>): Vector3 {
        val (obj, parent) = objectWithParent
        // The parent offset is added only for launcher_/barrel_ parents. For example, a muzzle at
        // (0,1,0) under a barrel at (0,2,0) gives (0,3,0).
        return if (parent == null || !isMuzzleContainer(parent)) {
            obj.position
        } else {
            return obj.position.clone().add(parent.position)
        }
    }

    private fun isMuzzleContainer(object3d: Object3D): Boolean {
        // A null name is treated as empty, which never matches.
        return PARENT_RELATED.containsMatchIn(object3d.name ?: "")
    }

    private fun parseLaserPoint(resource: Tanks3DSResource): Vector3 {
        val objects = resource.getObjectsByName(Regex("laser", RegexOption.IGNORE_CASE))
        return if (objects.isEmpty()) {
            muzzles[0]
        } else {
            objects[0].position
        }
    }

    private fun parseCollisionGeometry(resource: Tanks3DSResource): List<TurretCollisionBox> {
        // The box matches are not filtered to Mesh here, and TurretCollisionBox casts each one.
        return resource.getObjectsByName(BOX_REGEXP).ifEmpty { getMeshes(resource) }.map { TurretCollisionBox(it) }
    }

    private fun getMeshes(resource: Tanks3DSResource) =
            resource.objects
                    .filter { obj -> !EXCLUDED.matches(obj.name ?: "") }
                    .filterIsInstance<Mesh>()

    companion object {
        @JvmField
        val BOUND_BOX_REGEX = Regex("turret", RegexOption.IGNORE_CASE)
        @JvmField
        val BOX_REGEXP = Regex("box.*", RegexOption.IGNORE_CASE)
        @JvmField
        val EXCLUDED =
                Regex(
                        "box.*|fmnt|muzzle.*|shell|smk.*|spos_.*|fr.*|snb.*",
                        RegexOption.IGNORE_CASE
                )
        @JvmField
        val PARENT_RELATED = Regex("(launcher_.?|barrel_.?)", RegexOption.IGNORE_CASE)

        @JvmField
        val STATIC_FRICTION_MATERIAL = PhysicsMaterial(0.0f, 0.8f)
    }
}
