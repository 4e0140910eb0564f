/*
 * Builds the visible skin and the physics shapes of a tracked tank from a 3DS hull resource. The
 * init block places the skin offset, turret mount and ultimate origin relative to the hull's
 * bounding box. createSkin parses the meshes and gets its tracks from createTrackSkins, either as
 * separate named meshes or by cutting a "tracks" surface in two by the sign of x. It then attaches
 * the gun, mesh tracks, wheels and propellers to whichever hull that call returned. Both collision
 * methods size trigger boxes from bodyHalfSize(); the static set is a bottom box, a top barrier
 * and two tilted side boxes.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.Vertices
import alternativa.engine3d.objects.mesh.builder.MeshBuilder
import alternativa.math.Vector3
import alternativa.math.equal
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.types.Tanks3DSResource
import alternativa.utils.resources.textures.GLTexture
import com.carrotsearch.hppc.FloatArrayList
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.text.Regex
import kotlin.text.RegexOption
import projects.tanks.resources.tank3d.HullParser

class TrackedTankDescriptor(lightmap: GLTexture,
                            lightmapRed: GLTexture?,
                            lightmapBlue: GLTexture?,
                            resource: Tanks3DSResource)
    : TankDescriptor(lightmap, lightmapRed, lightmapBlue, resource) {

    companion object {
        @JvmField
        val TRACKS_REGEX = Regex("[lr]track", RegexOption.IGNORE_CASE)

        @JvmField
        val NORMAL_FRICTION_MATERIAL = PhysicsMaterial(0f, 1f)

        @JvmField
        val LOW_FRICTION_MATERIAL = PhysicsMaterial(0f, 0.2f)

        const val TRACK_MESH_NAME_L = "ltrack"
        const val TRACK_MESH_NAME_R = "rtrack"
        const val TRACK_SURFACE_NAME_L = "track-left"
        const val TRACK_SURFACE_NAME_R = "track-right"

        /**
         * Height spanned by the static shapes, e.g. a half height of 50 gives 2*50 - 15 = 85.
         */
        private fun totalCollisionHeight(bodyHeight: Float) = 2f * bodyHeight - 15f
    }

    override val skinOffset: Vector3 = Vector3()

    override val turretMountPoint: Vector3 = Vector3()
    override val ultimateOriginPoint: Vector3 = Vector3()

    init {
        // Must run first, since the next two points are summed with it; e.g. a centerZ of 40 gives
        // an offset z of -55.
        skinOffset.init(0f, 0f, -aabb.centerZ - 15)
        turretMountPoint.sum(skinOffset, getHullPoint(resource, MOUNT_REGEX))
        ultimateOriginPoint.sum(skinOffset, getHullPoint(resource, ULTIMATE_REGEX))
    }

    override fun createSkin(): TrackedTankSkin {
        val meshes = HullParser.parse(resource)

        // On the surface path the returned hull is a rebuilt mesh, not meshes[0], so children must
        // go on this value.
        val (hull, trackL, trackR) = createTrackSkins(meshes)

        val inbuiltGun = meshes.getObjectsByName(INBUILT_GUN_REGEX).firstOrNull()
        val spinners: List<Mesh> = meshes.getObjectsByName(PROPELLER_REGEX)

        val wheelsL = createWheelSkins(meshes, "lwheel")
        val wheelsR = createWheelSkins(meshes, "rwheel")

        if (inbuiltGun != null) hull.addChild(inbuiltGun)

        // Only mesh tracks are attached; surface tracks already sit inside the hull geometry, and
        // the empty placeholder mesh has zero vertices and is skipped.
        when (trackL) {
            is TrackMeshSkin -> if (trackL.mesh.geometry.vertices.size > 0) hull.addChild(trackL.mesh)
        }

        when (trackR) {
            is TrackMeshSkin -> if (trackR.mesh.geometry.vertices.size > 0) hull.addChild(trackR.mesh)
        }

        wheelsL.forEach { hull.addChild(it.mesh) }
        wheelsR.forEach { hull.addChild(it.mesh) }
        spinners.forEach { hull.addChild(it) }

        return TrackedTankSkin(hull, inbuiltGun, emptyList(), trackL, trackR, wheelsL, wheelsR)
    }

    private fun createTrackSkins(meshes: List<Mesh>): Triple<Mesh, TrackSkin, TrackSkin> {
        // Throws on an empty list.
        val hull = meshes[0]

        if (resource.getObjectsByName(TRACKS_REGEX).isNotEmpty()) {
            // first throws if no mesh is named exactly ltrack, even though TRACKS_REGEX matched.
            val trackLSplit = meshes.first { it.name.equals(TRACK_MESH_NAME_L, ignoreCase = true) }
            val trackRSplit = meshes.first { it.name.equals(TRACK_MESH_NAME_R, ignoreCase = true) }

            // useRepeat is true only for these five resource ids.
            val useRepeat = resource.id == 1593068864414L ||
                    resource.id == 1675668818159L ||
                    resource.id == 1621929821459L ||
                    resource.id == 1678701354885L ||
                    resource.id == 1659530945862L

            return Triple(hull, TrackMeshSkin(trackLSplit, useRepeat), TrackMeshSkin(trackRSplit, useRepeat))
        }

        val mb = MeshBuilder(hull)
        val surface = mb.geometryBuilder.surfaces().firstOrNull { it.name == "tracks" }
        if (surface == null) {
            // Without a tracks surface both sides get an empty mesh, which createSkin leaves out.
            return Triple(hull, TrackMeshSkin(createEmptyMesh(), false), TrackMeshSkin(createEmptyMesh(), false))
        }

        val leftSurface = mb.geometryBuilder.addSurface(TRACK_SURFACE_NAME_L)
        val rightSurface = mb.geometryBuilder.addSurface(TRACK_SURFACE_NAME_R)

        val vertex: Vector3 = Vector3()

        // A whole face goes to one side by its first vertex alone: x < 0 is left, x >= 0 is right,
        // even if later vertices cross zero.
        surface.forEachFace { a, b, c, d ->
            // read first vertex
            mb.geometryBuilder.readXYZ(a, vertex)

            if (vertex.x < 0f) {
                leftSurface.addFace(a, b, c, d)
            } else {
                rightSurface.addFace(a, b, c, d)
            }
        }

        // Without this the faces would stay in the old group as well as in the new ones.
        mb.geometryBuilder.removeFaceGroup(surface)

        val trackSplitted = mb.build()

        val surfaces = trackSplitted.geometry.surfaces

        val leftTrackSplit = surfaces.last { it.name == TRACK_SURFACE_NAME_L }
        val rightTrackSplit = surfaces.last { it.name == TRACK_SURFACE_NAME_R }

        // Both skins share one rebuilt mesh and differ only in the surface they point at.
        val trackL = TrackSurfaceSkin(trackSplitted, leftTrackSplit)
        val trackR = TrackSurfaceSkin(trackSplitted, rightTrackSplit)

        return Triple(trackSplitted, trackL, trackR)
    }

    private fun createWheelSkins(meshes: List<Mesh>, prefix: String): Array<Wheel> {
        // Matches by name prefix in any case; meshes with a null name are skipped, and order
        // follows the parsed mesh list.
        val wheels = meshes.filter { it.name?.startsWith(prefix, ignoreCase = true) == true }
        return wheels.map(::Wheel).toTypedArray()
    }

    override fun createTankCollisionBox(): CollisionBox {
        val bodyHalfSize = bodyHalfSize()
        return CollisionBox(Vector3(bodyHalfSize.x, bodyHalfSize.y, bodyHalfSize.z)).apply {
            isTrigger = true
            // Full body box as a low-friction trigger.
            collisionGroup = 1
            material = LOW_FRICTION_MATERIAL
        }
    }

    override fun createStaticCollisionShapes(): List<CollisionShape> {
        val halfSize: Vector3 = bodyHalfSize()

        val totalHeight: Float = totalCollisionHeight(halfSize.z)
        val half_a: Float = halfSize.y // Предельная ширина комплекта: корпус + гусеницы
        val half_c: Float = (totalHeight - 10f) / 2f

        val n: Float = 1f
        val s: Float = 0.82f // Коэффициенты, ограничивающее положение нижней грани корпуса
        val s_ = n - s

        // Example with halfSize y = 100, z = 50: totalHeight 85, half_c 37.5, s_ 0.18, so dIz = 1
        // - 0.0324*10000/1406.25 ≈ 0.77 and dIy ≈ 0.877.
        val dIz: Float = n - s_ * s_ * half_a * half_a / (half_c * half_c)
        val dIy: Float = if (dIz > 0f) {
            sqrt(dIz)
        } else {
            n - s_ * half_a / half_c
        }

        val D: Float = (n + dIy) * half_c
        val slope: Float = (s - n) * half_a / D
        val M: Float = dIy * half_c
        val offset: Float = M - slope * half_a
        val P: Float = s_ * half_a
        val tanA: Float = P / D
        val R: Float = (n - dIy) * half_c
        val tanB: Float = R / P

        val dDy: Float
        val dDz: Float

        // When dIz > 0, tanA and tanB are equal in exact arithmetic because dIy² = dIz, so the
        // tolerance check sends that case to the else branch. Example: both ≈ 0.2557.
        if (!equal(tanA, tanB, 1e-5f) && !(tanA < tanB)) {
            dDy = R / slope + half_a
            dDz = half_c
        } else {
            // Example: dDy = 82 and dDz ≈ -0.2557*82 + 58.47 ≈ 37.5, so dz ≈ 4.6, dy = 18,
            // sideHalfY ≈ 9.29 and sideHalfZ ≈ 36.33.
            dDy = s * half_a
            dDz = slope * dDy + offset
        }

        val dz: Float = dDz - M
        val dy: Float = half_a - dDy
        val sideHalfY: Float = sqrt(dz * dz + dy * dy) / 2f
        val sideHalfZ: Float = sqrt(D * D + P * P) / 2f

        val c_v_rot_ang: Float = atan(tanA) // угол наклона боковых коллизий
        // Example: angle ≈ 0.25 rad gives lside ≈ 82 + 9.0 - 9.0 = 82 and sideZ ≈ -37.5 + 35.2 +
        // 2.3 - 12.5 = -12.5.
        val lside: Float = half_a * s + sin(c_v_rot_ang) * sideHalfZ - cos(c_v_rot_ang) * sideHalfY
        val sideZ: Float = -half_c + cos(c_v_rot_ang) * sideHalfZ + sin(c_v_rot_ang) * sideHalfY - (halfSize.z - half_c)

        val dockBBox = createStaticCollisionBox(Vector3(halfSize.x, sideHalfY, sideHalfZ), LOW_FRICTION_MATERIAL)
        dockBBox.localTransform.apply {
            setRotation(-c_v_rot_ang, 0f, 0f)
            setPosition(0f, lside, sideZ)
        }

        // Mirror of dockBBox: the same size, with the sign of y and of the tilt flipped.
        val dockTBBox = createStaticCollisionBox(Vector3(halfSize.x, sideHalfY, sideHalfZ), LOW_FRICTION_MATERIAL)
        dockTBBox.localTransform.apply {
            setRotation(+c_v_rot_ang, 0f, 0f)
            setPosition(0f, -lside, sideZ)
        }

        // Half height 3*85/8 ≈ 31.9 in the example; the centre at 31.9 - 50 puts its bottom face
        // at -halfSize.z.
        val dockSBSize = Vector3(halfSize.x, halfSize.y * s, 3f * totalHeight / 4f / 2f)
        val dockSBBox = createStaticCollisionBox(dockSBSize, LOW_FRICTION_MATERIAL).apply {
            localTransform.setPosition(0f, 0f, dockSBSize.z - halfSize.z)
        }

        // The top face lands at totalHeight - halfSize.z, e.g. 85 - 50 = 35. This is the only
        // static box with normal friction.
        val barrierFrontSize = Vector3(halfSize.x, halfSize.y * s, 3 * totalHeight / 4 / 2f)
        val barrierFront = createStaticCollisionBox(barrierFrontSize, NORMAL_FRICTION_MATERIAL).apply {
            localTransform.setPosition(0f, 0f, totalHeight - barrierFrontSize.z - halfSize.z)
        }

        val statics = ArrayList<CollisionShape>()
        statics.add(dockBBox)
        statics.add(dockTBBox)
        statics.add(barrierFront)
        statics.add(dockSBBox)

        return statics
    }

    private fun createEmptyMesh(): Mesh {
        // No vertices and no surfaces, so vertices.size is 0.
        return Mesh(Geometry(Vertices(FloatArrayList(0), false), emptyList()))
    }

    /**
     * Settings shared by every static box: group 1, mask 16, and trigger collisions that are not
     * discarded.
     */
    private fun createStaticCollisionBox(halfSize: Vector3, material: PhysicsMaterial): CollisionBox {
        return CollisionBox(halfSize).apply {
            collisionGroup = 1
            collisionMask = 16
            this.material = material
            isTrigger = true
            discardTriggerCollision = false
        }
    }
}
