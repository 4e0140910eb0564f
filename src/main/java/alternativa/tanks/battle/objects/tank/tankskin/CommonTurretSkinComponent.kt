/*
 * Keeps a tank turret's skin meshes and their common root object in the battle scene and changes
 * their look in response to entity messages. init must run before any handler fires, because root,
 * meshes and materials are only set there; initComponent then looks up the hull and turret
 * descriptor and subscribes handlers for entering or leaving battle, tank state, possession, color
 * transform and highlight. Tank states set alpha and a team-based material, while DEAD_PHANTOM
 * hands alpha to a fading animation. updateTransformOfAttached places the root on the hull's
 * turret mount point, and readGlobalFlagMountPoint reads the flag mount point back in world space.
 */
package alternativa.tanks.battle.objects.tank.tankskin

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Matrix3
import alternativa.math.Matrix4
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.tanks.battle.modes.GameMode
import alternativa.tanks.battle.modes.getBaseGameMode
import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.battle.objects.tank.components.HullComponent
import alternativa.tanks.battle.objects.tank.components.TurretDescriptorComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.ClientTankStateMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.AllTurretMaterials
import alternativa.tanks.battle.objects.tank.tankskin.materialfactory.TeamRelatedMaterials
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.entity.PossessedMessage
import alternativa.tanks.entity.UnpossessedMessage
import tanks.client.lobby.redux.battle.hud.TeamRelation

class CommonTurretSkinComponent : EntityComponent() {

    private lateinit var gameMode: GameMode
    private lateinit var hull: HullComponent
    private lateinit var turretDescriptor: TurretDescriptorComponent

    var meshes: List<Mesh> = emptyList()
        private set
    private lateinit var materials: AllTurretMaterials
    lateinit var root: Object3D
    private lateinit var disappearingAnimation: DisappearingAnimation

    fun setAlpha(alpha: Float){
        root.alpha = alpha
    }

    fun init(meshes: List<Mesh>, materials: AllTurretMaterials){
        this.meshes = meshes
        // meshes must be non-empty or meshes[0] throws; a mesh with no parent becomes the root
        // itself.
        root = meshes[0].parent ?: meshes[0]
        this.materials = materials
    }

    override fun initComponent() {
        gameMode = getBaseGameMode(world)
        hull = entity.getComponent(HullComponent::class)
        turretDescriptor = entity.getComponent(TurretDescriptorComponent::class)
        entity.on(AddToBattleMessage::class){ addToBattle(it) }
        entity.on(RemoveFromBattleMessage::class){ removeFromBattle(it) }
        entity.on(ClientTankStateMessage::class){ setState(it) }
        entity.on(PossessedMessage::class) { setupRenderStage() }
        entity.on(UnpossessedMessage::class) { setupRenderStage() }
        entity.on(SkinColorTransformMessage::class){ root.colorTransform = it.colorTransform }
        entity.on(ShowHighlight::class){ showHighlight(it.color) }
        entity.on(HideHighlight::class){hideHighlight()}
        // The callback value is subtracted from 1, so 0 leaves the turret opaque and 1 makes it
        // fully transparent.
        disappearingAnimation = DisappearingAnimation(world) {root.alpha = 1.0f - it}
    }

    private fun addToBattle(m: AddToBattleMessage) {
        world.addObject(root)
        // Stops any fade so its callback no longer overrides root.alpha once the turret is back in
        // battle.
        disappearingAnimation.stop()
    }

    private fun removeFromBattle(m: RemoveFromBattleMessage) {
        world.removeObject(root)
        disappearingAnimation.stop()
    }

    private fun setState(m: ClientTankStateMessage) {
        when (m.state) {
            ClientTankState.DEAD -> setVisualState(1.0f, materials.dead)
            ClientTankState.SEMI_ACTIVE -> setVisualState(0.5f, materials.normal)
            ClientTankState.ACTIVE -> setVisualState(1.0f, materials.normal)
            // Only alpha fades here; materials stay as the last state set them, and any other
            // state leaves the skin untouched.
            ClientTankState.DEAD_PHANTOM -> disappearingAnimation.start(gameMode.deadPhantomOnFieldDurationMs)
            else -> {}
        }
    }

    private fun setVisualState(alpha: Float, materials: TeamRelatedMaterials) {
        root.alpha = alpha
        val material = when {
            // The local tank is always blue whatever its team; allies get the default set and
            // every other relation, enemies included, gets red.
            entity.tag == "LocalTank" -> materials.blue
            getBaseGameMode(world).getTeamRelation(entity) == TeamRelation.ALLY -> materials.default  //не красный
            else -> materials.red
        }
        meshes.forEach {
            it.setMaterial(material)
        }
    }

    private fun setupRenderStage(){
        // Both possession messages come here, and the stage is read from the entity's current
        // flag, so the order of messages decides the result.
        val stage = if (entity.isPossessed) Renderer.Stage.LocalTank else Renderer.Stage.Opaque
        meshes.forEach {
            it.renderStage = stage
        }
    }

    private fun showHighlight(color: Int){
        meshes.forEach {
            it.outlined = true
            it.outlineColor = color
        }
    }
    private fun hideHighlight(){
        meshes.forEach {
            it.outlined = false
        }
    }

    fun updateTransform(position: Vector3, rotation: Vector3) {
        root.setPosition(position)
        root.setRotation(rotation)
    }

    /**
     * Scratch objects shared by every instance; each call overwrites them fully, so they carry
     * nothing between calls.
     */
    companion object {
        private val position = Vector3()
        private val rotation = Vector3()
        private val hullRotationMatrix = Matrix3()
        private val rotationMatrix = Matrix3()
        private val skinMatrix = Matrix4()
    }

    fun updateTransformOfAttached(hullPosition: Vector3, hullOrientation: Quaternion, directionAngle: Float) {
        hullOrientation.toMatrix3(hullRotationMatrix)
        // Rotate the turret mount point into world orientation
        val mountPoint = hull.turretMountPoint
        // Example: with an identity hull rotation, mount point (0,0,1) and hull at (10,0,0), the
        // turret lands at (10,0,1).
        position.x = hullRotationMatrix.m00 * mountPoint.x + hullRotationMatrix.m01 * mountPoint.y + hullRotationMatrix.m02 * mountPoint.z
        position.y = hullRotationMatrix.m10 * mountPoint.x + hullRotationMatrix.m11 * mountPoint.y + hullRotationMatrix.m12 * mountPoint.z
        position.z = hullRotationMatrix.m20 * mountPoint.x + hullRotationMatrix.m21 * mountPoint.y + hullRotationMatrix.m22 * mountPoint.z
        position.add(hullPosition)
        // The turret's yaw about z is combined with the hull rotation and turned back into Euler
        // angles, since setRotation takes angles.
        rotationMatrix.init(0f, 0f, directionAngle)
        rotationMatrix.append(hullRotationMatrix)
        rotationMatrix.getEulerAngles(rotation)
        root.setPosition(position)
        root.setRotation(rotation)
    }

    /**
     * Fills the caller's position and rotation; it reads root's current world transform, so the
     * turret must already be placed for this frame.
     */
    fun readGlobalFlagMountPoint(position: Vector3, rotation: Quaternion) {
        root.fillWorldTransform(skinMatrix)
        // Transform the flag mount point into world space
        val flagMountPoint = turretDescriptor.descriptor.flagMountPoint
        // Unlike the rotation-only product above, this adds the matrix's translation column (m03,
        // m13, m23).
        position.x = skinMatrix.m00 * flagMountPoint.x + skinMatrix.m01 * flagMountPoint.y + skinMatrix.m02 * flagMountPoint.z + skinMatrix.m03
        position.y = skinMatrix.m10 * flagMountPoint.x + skinMatrix.m11 * flagMountPoint.y + skinMatrix.m12 * flagMountPoint.z + skinMatrix.m13
        position.z = skinMatrix.m20 * flagMountPoint.x + skinMatrix.m21 * flagMountPoint.y + skinMatrix.m22 * flagMountPoint.z + skinMatrix.m23
        rotation.init(skinMatrix)
    }
    /**
     * Reads the live root alpha, so it reflects both state changes and a running fade.
     */
    val alpha : Float
    get() = root.alpha
}
