/*
 * Describes a hover-type tank for TankDescriptor. It centres the hull vertically and derives the
 * turret mount and ultimate origin points from named hull points in that shifted frame. It builds
 * the skin by attaching named sub-meshes to the hull mesh. It also builds the physics: one
 * full-size trigger box and six static shapes, a raised static box, a front box and four side
 * boxes tilted 75 degrees. The side-box rotations reuse a companion scratch vector and matrix.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.PhysicsMaterial
import alternativa.physics.collision.CollisionShape
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.resources.types.Tanks3DSResource
import alternativa.utils.resources.textures.GLTexture
import projects.tanks.resources.tank3d.HullParser
import kotlin.math.cos
import kotlin.math.sin

class HoverTankDescriptor(lightmap: GLTexture, lightmapRed: GLTexture?, lightmapBlue: GLTexture?, resource: Tanks3DSResource) : TankDescriptor(lightmap, lightmapRed, lightmapBlue, resource) {
  override val skinOffset = Vector3()
  override val turretMountPoint = Vector3()
  override val ultimateOriginPoint = Vector3()

  init {
    // The offset moves the bounding-box centre to z = 0. It has to be set before the next two
    // lines because both points are added to it.
    skinOffset.init(0f, 0f, -aabb.centerZ)
    turretMountPoint.sum(skinOffset, getHullPoint(resource, MOUNT_REGEX))
    ultimateOriginPoint.sum(skinOffset, getHullPoint(resource, ULTIMATE_REGEX))
  }

  override fun createSkin(): HoverTankSkin {
    val hullMeshes = HullParser.parse(resource)
    // The hull mesh is required, and first() throws if no name matches; the gun and engines may be
    // missing.
    val hullMesh = hullMeshes.getObjectsByName(HULL_REGEX).first()
    val inbuiltGunMesh = hullMeshes.getObjectsByName(INBUILT_GUN_REGEX).firstOrNull()
    val propellerMeshes = hullMeshes.getObjectsByName(PROPELLER_REGEX)
    val leftEngineMesh = hullMeshes.getObjectsByName(LEFT_ENGINE_REGEX).firstOrNull()
    val rightEngineMesh = hullMeshes.getObjectsByName(RIGHT_ENGINE_REGEX).firstOrNull()
    if (inbuiltGunMesh != null) hullMesh.addChild(inbuiltGunMesh)
    if (leftEngineMesh != null) hullMesh.addChild(leftEngineMesh)
    if (rightEngineMesh != null) hullMesh.addChild(rightEngineMesh)
    // Attaching the sub-meshes as children of the hull makes them follow its transform; the
    // propellers also become the skin's spinners.
    propellerMeshes.forEach { hullMesh.addChild(it) }

    return HoverTankSkin(hullMesh, inbuiltGunMesh, propellerMeshes, leftEngineMesh, rightEngineMesh)
  }

  override fun createTankCollisionBox(): CollisionBox {
    val bodyHalfSize = bodyHalfSize()
    // A new vector is built from the components, so the box does not hold the instance that
    // bodyHalfSize returns.
    val tankHalfSize = Vector3(bodyHalfSize.x, bodyHalfSize.y, bodyHalfSize.z)
    val tankCollisionBox = CollisionBox(tankHalfSize)
    tankCollisionBox.isTrigger = true
    tankCollisionBox.collisionGroup = 1
    tankCollisionBox.material = CHASSIS_LOW_FRICTION_MATERIAL
    return tankCollisionBox
  }

  override fun createStaticCollisionShapes(): List<CollisionShape> {
    val bodyHalfSize = bodyHalfSize()
    // Example with bodyHalfSize (2, 3, 1): both values are 0.75, and with cos 0.2588 and sin
    // 0.9659 sideShapeY and sideShapeHalfY each come to 0.9186, frontFaceHalfX to 2 - 1.449 =
    // 0.551, and frontFaceHalfZ to 3 - 1.449 = 1.551.
    val frontFaceHalfY = bodyHalfSize.z * 3f / 4f
    val sideShapeHalfX = bodyHalfSize.z * 3f / 4f

    // Tilt of the side boxes, 75 degrees in radians
    val angle = 1.3089969f
    val sideShapeY = cos(angle) * frontFaceHalfY + sin(angle) * sideShapeHalfX
    val sideShapeHalfY = cos(angle) * sideShapeHalfX + sin(angle) * frontFaceHalfY

    val frontFaceHalfX = bodyHalfSize.x - 2 * sin(angle) * frontFaceHalfY
    val frontFaceHalfZ = bodyHalfSize.y - 2 * sin(angle) * frontFaceHalfY
    val frontFaceZ = bodyHalfSize.z * 3f / 4f
    // frontFaceZ serves as both the half-height and the centre offset. In the example the front
    // box has half-height 0.75 and centre -0.25, so its bottom sits at -bodyHalfSize.z = -1.
    val frontFaceOffsetZ = frontFaceZ - bodyHalfSize.z

    val frontCollisionBox = createChassisCollisionBox(Vector3(frontFaceHalfX, frontFaceHalfZ, frontFaceZ))
    frontCollisionBox.localTransform.setPosition(0f, 0f, frontFaceOffsetZ)

    val staticCollisionBox = createStaticCollisionBox(Vector3(frontFaceHalfX, frontFaceHalfZ, frontFaceZ))
    // The same size raised by half its half-height: in the example the centre is 0.125 and the box
    // spans -0.625 to 0.875.
    staticCollisionBox.localTransform.setPosition(0f, 0f, frontFaceOffsetZ + frontFaceZ / 2)

    // The four side boxes are placed at ±(half size - sideShapeHalfY) on y or x and at z =
    // -bodyHalfSize.z + sideShapeY. In the example that gives y = ±2.081 and z = -0.081, and
    // "bottom" is the box at +y.
    val sidesHalfZ = frontFaceHalfY
    val bottomSideCollisionBox = createChassisCollisionBox(Vector3(frontFaceHalfX, sideShapeHalfX, sidesHalfZ))
    // The shared rotation and rotationMatrix are reinitialised before each side box uses them.
    rotation.init(-angle, 0f, 0f)
    rotationMatrix.setRotation(rotation.x, rotation.y, rotation.z)
    bottomSideCollisionBox.localTransform.prepend(rotationMatrix)
    bottomSideCollisionBox.localTransform.setPosition(0f, bodyHalfSize.y - sideShapeHalfY, -bodyHalfSize.z + sideShapeY)

    val topSideCollisionBox = createChassisCollisionBox(Vector3(frontFaceHalfX, sideShapeHalfX, sidesHalfZ))
    rotation.init(angle, 0f, 0f)
    rotationMatrix.setRotation(rotation.x, rotation.y, rotation.z)
    topSideCollisionBox.localTransform.prepend(rotationMatrix)
    topSideCollisionBox.localTransform.setPosition(0f, -bodyHalfSize.y + sideShapeHalfY, -bodyHalfSize.z + sideShapeY)

    val leftSideCollisionBox = createChassisCollisionBox(Vector3(sideShapeHalfX, frontFaceHalfZ, sidesHalfZ))
    rotation.init(0f, -angle, 0f)
    rotationMatrix.setRotation(rotation.x, rotation.y, rotation.z)
    leftSideCollisionBox.localTransform.prepend(rotationMatrix)
    leftSideCollisionBox.localTransform.setPosition(-bodyHalfSize.x + sideShapeHalfY, 0f, -bodyHalfSize.z + sideShapeY)

    val rightSideCollisionBox = createChassisCollisionBox(Vector3(sideShapeHalfX, frontFaceHalfZ, sidesHalfZ))
    rotation.init(0f, angle, 0f)
    rotationMatrix.setRotation(rotation.x, rotation.y, rotation.z)
    rightSideCollisionBox.localTransform.prepend(rotationMatrix)
    rightSideCollisionBox.localTransform.setPosition(bodyHalfSize.x - sideShapeHalfY, 0f, -bodyHalfSize.z + sideShapeY)

    val collisionShapes = ArrayList<CollisionShape>()
    // The static box comes first, followed by the five chassis boxes; the tags tell the two kinds
    // apart.
    collisionShapes.add(staticCollisionBox)
    collisionShapes.add(frontCollisionBox)
    collisionShapes.add(bottomSideCollisionBox)
    collisionShapes.add(topSideCollisionBox)
    collisionShapes.add(leftSideCollisionBox)
    collisionShapes.add(rightSideCollisionBox)
    return collisionShapes
  }

  /**
   * Differs from createChassisCollisionBox only in its tag and its high-friction material.
   */
  private fun createStaticCollisionBox(halfSize: Vector3): CollisionBox {
    val result = CollisionBox(halfSize)
    result.tag = TAG_STATIC_BOX
    result.collisionGroup = 1
    result.collisionMask = 16
    result.material = STATIC_FRICTION_MATERIAL
    result.isTrigger = true
    result.discardTriggerCollision = false
    return result
  }

  private fun createChassisCollisionBox(halfSize: Vector3): CollisionBox {
    val result = CollisionBox(halfSize)
    result.tag = TAG_CHASSIS_BOX
    result.collisionGroup = 1
    result.collisionMask = 16
    result.material = CHASSIS_LOW_FRICTION_MATERIAL
    result.isTrigger = true
    result.discardTriggerCollision = false
    return result
  }

  companion object {
    const val TAG_CHASSIS_BOX = "chassis"
    const val TAG_STATIC_BOX = "static"

    // Used by the static box. High friction.
    val STATIC_FRICTION_MATERIAL = PhysicsMaterial(restitution = 0f, friction = 1f)
    // Used by the chassis boxes. Low friction.
    val CHASSIS_LOW_FRICTION_MATERIAL = PhysicsMaterial(restitution = 0f, friction = 0.2f)
    // High friction.
    val CHASSIS_HIGH_FRICTION_MATERIAL = PhysicsMaterial(restitution = 0f, friction = 1f)
    /**
     * Scratch rotation shared by every createStaticCollisionShapes call.
     */
    private val rotationMatrix = Matrix4()
    private val rotation = Vector3()
  }
}
