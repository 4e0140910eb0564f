/*
 * Turns a tank's hull, built-in gun, hover engines and turret meshes into per-mesh lists of
 * collision triangles, and answers ray queries against them. startComponent builds the lists once
 * and subscribes to tank state messages, and the active flag adds this component to the game
 * mode's collision detector or removes it. Each raycast refreshes every mesh's world matrix and
 * skips meshes whose bound sphere the ray misses. It then rebuilds triangle world transforms and
 * tests the triangles, shortening the ray after each hit so that the result ends up holding the
 * nearest hit. The companion's scratch vectors are shared by all instances and overwritten on
 * every call.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.objects.mesh.Geometry
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.engine3d.objects.mesh.Vertices
import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionSphere
import alternativa.physics.collision.primitives.CollisionTriangle
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.changeNotifier
import kotlin.math.sqrt

class DetailedCollisionGeometry : EntityComponent() {
    /**
     * Taken from the game mode entity in startComponent, which must run before active changes or
     * destroyComponent runs.
     */
    private lateinit var collisionDetector: DetailedCollisionDetector

    private val geometries: MutableList<CollisionGeometry> = ArrayList()

    private lateinit var hullSkin: HullSkinComponent
    private lateinit var turretSkin: CommonTurretSkinComponent

    /**
     * Starts false; the block gets the new value, and true registers this component with the
     * detector while false unregisters it.
     */
    private var active by changeNotifier(false) {
        if (it) collisionDetector.addGeometry(this) else collisionDetector.removeGeometry(this)
    }

    override fun startComponent() {
        hullSkin = entity.getComponent()
        turretSkin = entity.getComponent()
        collisionDetector = world.getGameModeEntity().getComponent()

        val skin = hullSkin.skin
        // Every Mesh anywhere under the hull gets its own geometry with the default material.
        skin.hull.processChildrenHierarchy {
            if (it is Mesh) geometries.add(makeCollisionGeometry(it, PhysicsMaterial.DEFAULT_MATERIAL))
        }
        hullSkin.skin.inbuiltGun?.also {
            geometries.add(makeCollisionGeometry(it, PhysicsMaterial.DEFAULT_MATERIAL))
        }
        if (skin is HoverTankSkin) {
            skin.leftEngine?.also {
                geometries.add(makeCollisionGeometry(it, PhysicsMaterial.DEFAULT_MATERIAL))
            }
            skin.rightEngine?.also {
                geometries.add(makeCollisionGeometry(it, PhysicsMaterial.DEFAULT_MATERIAL))
            }
        }
        // Turret meshes use TURRET_MATERIAL, whose two parameters are zero, unlike the hull's
        // default material.
        turretSkin.meshes.forEach { geometries.add(makeCollisionGeometry(it, TURRET_MATERIAL)) }

        // Only the ACTIVE state keeps the geometry registered; any other state removes it.
        entity.on(ClientTankStateMessage::class, 0, false) {
            active = it.state == ClientTankState.ACTIVE
        }
    }

    override fun destroyComponent() {
        collisionDetector.removeGeometry(this)
    }

    /**
     * Builds one CollisionTriangle per face in mesh-local coordinates, plus a bound radius, and
     * needs every surface's index data to still be readable.
     */
    private fun makeCollisionGeometry(mesh: Mesh, physicsMaterial: PhysicsMaterial): CollisionGeometry {
        val geometry = mesh.geometry
        val vertices = geometry.vertices

        val v0 = Vector3()
        val v1 = Vector3()
        val v2 = Vector3()
        val shapes = ArrayList<CollisionShape>()
        geometry.surfaces.forEach { surface ->
            if (surface.makeNoLongerReadable) {
                throw Exception("Surface: index buffer was cleared, name=" + surface.name + "; consider using makeNoLongerReadable = false")
            }
            for (faceIndex in 0 until surface.faceCount) {
                // Faces use three consecutive indices; face 5 reads indices 15, 16 and 17.
                val indexIndex = faceIndex * 3
                val index0 = surface.getIndex(indexIndex)
                val index1 = surface.getIndex(indexIndex + 1)
                val index2 = surface.getIndex(indexIndex + 2)
                surface.getSmoothGroup(faceIndex)
                readVertex(index0, vertices, v0)
                readVertex(index1, vertices, v1)
                readVertex(index2, vertices, v2)
                shapes.add(makeCollisionTriangle(v0, v1, v2).apply {
                    material = physicsMaterial
                })
            }
        }

        // Calculate bound sphere
        val boundRadius = getBoundRadius(mesh.geometry)

        return CollisionGeometry(mesh, shapes, boundRadius)
    }

    /**
     * The radius is the largest distance of any vertex from the mesh origin, found by comparing
     * squared lengths and taking one square root at the end; a vertex at (3, 4, 0) gives 25 and
     * then 5. With no vertices the radius is 0.
     */
    private fun getBoundRadius(geometry: Geometry): Float {
        val vertices = geometry.vertices
        vertices.checkReadable()
        var max = 0f
        var i = 0
        while (i < vertices.size) {
            val x = vertices[i]
            val y = vertices[i + 1]
            val z = vertices[i + 2]
            val lengthSqr = x * x + y * y + z * z
            if (lengthSqr > max) {
                max = lengthSqr
            }
            // Each vertex takes 8 floats, and only the first three, the position, are read.
            i += 8 // vertex stride
        }
        return sqrt(max)
    }

    /**
     * Returns true only when some triangle is hit closer than rayLength, and result then holds the
     * nearest hit across all geometries.
     */
    fun raycast(rayOrigin: Vector3, rayDirection: Vector3, rayLength: Float, result: DetailedCollisionDetector.RaycastResult): Boolean {
        var currentLength = rayLength
        for (geometry in geometries) {
            geometry.updateWorldMeshMatrix()
            // The sphere test uses the full ray length, while the triangle tests use the length
            // already shortened by earlier hits.
            if (doesRayIntersectWithBoundSphere(rayOrigin, rayDirection, rayLength, geometry)) {
                // Triangle world transforms are rebuilt only for geometries that pass the sphere
                // test.
                updateTransforms(geometry.shapes, geometry.worldMeshTransform)
                if (raycast(rayOrigin, rayDirection, currentLength, geometry.shapes, result)) {
                    currentLength = result.distance
                }
            }
        }
        return currentLength < rayLength
    }

    private fun doesRayIntersectWithBoundSphere(rayOrigin: Vector3, rayDirection: Vector3, rayLength: Float, geometry: CollisionGeometry): Boolean {
        geometry.worldMeshTransform.getPosition(boundSpherePosition)
        val length = CollisionSphere.raycast(rayOrigin, rayDirection, boundSpherePosition, geometry.boundRadius)
        // Negative distances from the sphere test count as misses, as do hits beyond rayLength.
        return length in 0f..rayLength
    }

    private fun raycast(
            rayOrigin: Vector3,
            rayDirection: Vector3,
            rayLength: Float,
            shapes: List<CollisionShape>,
            result: DetailedCollisionDetector.RaycastResult
    ): Boolean {
        var currentLength = rayLength
        for (shape in shapes) {
            // hitNormal is shared scratch, so it is copied into result straight away when the hit
            // is closer.
            val length = shape.raycast(rayOrigin, rayDirection, RAYCAST_EPSILON, hitNormal)
            // The strict comparison keeps the earlier shape when two hits are at the same
            // distance.
            if (length >= 0 && length < currentLength) {
                result.collisionShape = shape
                result.normal.init(hitNormal)
                currentLength = length
            }
        }
        // The point is computed once after the loop; origin (0, 0, 0), direction (1, 0, 0) and
        // distance 2.5 give (2.5, 0, 0).
        if (currentLength < rayLength) {
            result.point.init(rayOrigin).apply {
                x += rayDirection.x * currentLength
                y += rayDirection.y * currentLength
                z += rayDirection.z * currentLength
            }
            result.distance = currentLength
            return true
        }

        return false
    }

    /**
     * Uses the 8-float vertex stride; index 2 reads floats 16, 17 and 18.
     */
    private fun readVertex(index: Int, vertices: Vertices, out: Vector3) {
        val vertexIndex = index * 8
        out.x = vertices[vertexIndex]
        out.y = vertices[vertexIndex + 1]
        out.z = vertices[vertexIndex + 2]
    }

    /**
     * Builds an orthonormal frame: x runs along edge a→b, z is the normalized cross of x with a→c,
     * and y is z × x. The triangle is stored with its first corner at the origin, and
     * localTransform places the frame at a. For a=(0,0,0), b=(2,0,0), c=(0,3,0), the axes come out
     * as the world axes and the corners as (0,0), (2,0) and (0,3).
     */
    private fun makeCollisionTriangle(a: Vector3, b: Vector3, c: Vector3): CollisionTriangle {
        r1.x = b.x - a.x
        r1.y = b.y - a.y
        r1.z = b.z - a.z
        r2.x = c.x - a.x
        r2.y = c.y - a.y
        r2.z = c.z - a.z
        with(xAxis.init(r1)) {
            val lengthSqr = x * x + y * y + z * z
            // A zero-length vector has all components zero, so setting x to 1 turns it into the
            // unit x axis.
            if (lengthSqr == 0f) {
                x = 1f
            } else {
                val length = 1f / sqrt(lengthSqr)
                x *= length
                y *= length
                z *= length
            }
        }
        with(zAxis) {
            x = xAxis.y * r2.z - xAxis.z * r2.y
            y = xAxis.z * r2.x - xAxis.x * r2.z
            z = xAxis.x * r2.y - xAxis.y * r2.x
            val lengthSqr = x * x + y * y + z * z
            if (lengthSqr == 0f) {
                x = 1f
            } else {
                val length = 1 / sqrt(lengthSqr)
                x *= length
                y *= length
                z *= length
            }
        }
        with(yAxis) {
            x = zAxis.y * xAxis.z - zAxis.z * xAxis.y
            y = zAxis.z * xAxis.x - zAxis.x * xAxis.z
            z = zAxis.x * xAxis.y - zAxis.y * xAxis.x
            val lengthSqr = x * x + y * y + z * z
            if (lengthSqr == 0f) {
                x = 1f
            } else {
                val length = 1 / sqrt(lengthSqr)
                x *= length
                y *= length
                z *= length
            }
        }
        // The corners are projected onto the in-plane x and y axes of the frame.
        v1.init(r1.x * xAxis.x + r1.y * xAxis.y + r1.z * xAxis.z, r1.x * yAxis.x + r1.y * yAxis.y + r1.z * yAxis.z)
        v2.init(r2.x * xAxis.x + r2.y * xAxis.y + r2.z * xAxis.z, r2.x * yAxis.x + r2.y * yAxis.y + r2.z * yAxis.z)
        return CollisionTriangle(Vector3.ZERO, v1, v2).apply {
            localTransform.init(xAxis, yAxis, zAxis, a)
        }
    }

    /**
     * A shape's world transform is its local transform with the mesh's world transform appended.
     */
    private fun updateTransforms(shapes: List<CollisionShape>, parentTransform: Matrix4) {
        for (shape in shapes) {
            shape.transform.init(shape.localTransform).append(parentTransform)
        }
    }

    /**
     * Shapes stay in mesh-local space, and worldMeshTransform is refreshed by each public raycast
     * before it is used.
     */
    class CollisionGeometry(val mesh: Mesh, val shapes: List<CollisionShape>, val boundRadius: Float) {
        val worldMeshTransform = Matrix4()

        fun updateWorldMeshMatrix() {
            mesh.fillWorldTransform(worldMeshTransform)
        }
    }

    /**
     * Scratch vectors are shared by every instance and reused by each call.
     */
    companion object {
        const val RAYCAST_EPSILON = 1e-3f

        private val xAxis = Vector3()
        private val yAxis = Vector3()
        private val zAxis = Vector3()
        private val r1 = Vector3()
        private val r2 = Vector3()
        private val v1 = Vector3()
        private val v2 = Vector3()
        private val boundSpherePosition = Vector3()
        private val hitNormal = Vector3()

        val TURRET_MATERIAL = PhysicsMaterial(0f, 0f)
    }
}
