package alternativa.tanks.models.battle.flag

import alternativa.engine3d.core.Object3DContainer
import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Quaternion
import alternativa.math.Vector3
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.tanks.World
import alternativa.tanks.battle.modes.baseGameMode
import alternativa.tanks.models.tank.turnover.TankTurnOverDetector
import alternativa.utils.resources.textures.GLTexture
import android.graphics.Bitmap
import androidx.annotation.RawRes
import projects.tanks.battlefield.R
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.client.lobby.redux.battle.hud.TeamRelation
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Flag with a mesh skin, collision box and floating marker. The skin is placed at the base
 * position on construction.
 */
class Flag(
        id: Int,
        teamRelation: TeamRelation,
        val world: World,
        basePosition: Vector3,
        val texturesRegistry: TextureResourcesRegistry,
        flagObject: Mesh,
        texture: GLTexture
) : CommonFlag(
        id,
        teamRelation,
        world,
        {
            flagObject.setMaterial(SingleTextureMaterial(texture))
            flagObject.renderStage = Renderer.Stage.Flags
            Object3DContainer().apply {
                addChild(flagObject)
            }
        },
        {
            CollisionBox(FLAG_HALF_SIZE).apply {
                collisionGroup = 128
                collisionMask = 1
                calculateAABB()
            }
        }
) {

    // Cloned so that later changes to the caller's vector do not move the base.
    override val basePosition: Vector3 = basePosition.clone()

    // Marker sprite materials cached per team and bitmap provider, so each one is created once per
    // flag.
    val materialsRegistry = HashMap<TeamTexture, SpriteMaterial>()

    init {
        setPositionAndRotation(basePosition)
    }

    // Data class so equals and hashCode combine both fields. A cache hit depends on the provider
    // comparing equal.
    data class TeamTexture(private val teamRelation: TeamRelation, private val bitmapFactory: () -> Bitmap)

    var droppedRotationZ = 0f

    private var startTime: Int = (1000 * Math.random()).toInt()

    public override fun renderImpl(time: Int, deltaMillis: Int, status: FlagStatus) {
        val tSeconds: Float = time * 0.001f

        when (state) {
            FlagState.AT_BASE -> {
                moveObjects(status.position)
                // Bobs around the base: with offset -70 and amplitude 8, z swings between base-78
                // and base-62, one cycle every 2π seconds.
                skin.z = basePosition.z + BASE_Z_OFFSET + Math.sin((BASE_Z_FREQUENCY * tSeconds).toDouble()).toFloat() * BASE_Z_AMPLITUDE
                skin.rotationX = 0f
                skin.rotationY = 0f
                // Spin angle grows as t/2π radians, so one full turn takes 4π² ≈ 39.5 s.
                skin.rotationZ = BASE_Z_FREQUENCY * tSeconds / (2f * Math.PI.toFloat())
            }

            FlagState.DROPPED -> {
                moveObjects(status.position)
                skin.rotationX = 0f
                skin.rotationY = 0f
                skin.rotationZ = droppedRotationZ
            }

            else -> { // CARRIED
                val quaternion: Quaternion = status.rotation
                // The carrier rotation is normalized in place before Euler angles are read from
                // it.
                quaternion.normalize()
                // eulerAngles is shared by every flag, so it holds this flag's angles only until
                // the next call.
                quaternion.getEulerAngles(eulerAngles)
                skin.rotationX = eulerAngles.x
                skin.rotationY = eulerAngles.y
                skin.rotationZ = eulerAngles.z
                moveObjects(status.position)

                // This branch also serves EXILED and FLYING, which take the rotation but not the
                // lift.
                if (state == FlagState.CARRIED) {
                    // Applied after moveObjects so the lift adds to the carried position.
                    skin.z += CARRIED_FLAG_Z_OFFSET
                }
            }
        }

        // 0.06 only for the local player's carried flag, 0.1 otherwise.
        skin.scale = if (state == FlagState.CARRIED && isLocalCarrier()) CARRIED_FLAG_SCALE else 0.1f

        setMarker(state)
        // The marker's minimum visible distance drops to 0 while a remote carrier's tank is
        // overturned.
        marker.minVisibleDistance = if (!isCarrierTurnOver(state, carrierId)) 6f else 0f
    }

    override fun moveObjects(pos: Vector3) {
        super.moveObjects(pos)
        // Marker sits 700 units above the flag position.
        marker.z += 700f
    }

    private fun setMarker(state: FlagState) {
        // AT_BASE, EXILED and FLYING show no marker material.
        marker.material = when (state) {
            FlagState.DROPPED -> materialByTeam(R.raw.marker_flag_dropped_green, R.raw.marker_flag_dropped_red)
            FlagState.CARRIED -> materialByTeam(R.raw.marker_flag_carried_green, R.raw.marker_flag_carried_red)
            else -> null
        }
    }

    private fun materialByTeam(@RawRes green: Int, @RawRes red: Int): SpriteMaterial {
        val resId = when (teamRelation) {
            TeamRelation.ALLY -> green
            TeamRelation.ENEMY -> red
        }

        val bitmapFactory = EmbeddedResources.getBitmapProvider(resId)
        val texture = texturesRegistry.get(bitmapFactory)
        val key = TeamTexture(teamRelation, bitmapFactory)
        return materialsRegistry[key] ?: SpriteMaterial(texture).also { materialsRegistry[key] = it }
    }

    // A carrier that is missing, or has no turn-over detector, counts as upright. A tank tagged
    // "LocalTank" never counts as overturned.
    private fun isCarrierTurnOver(state: FlagState, carrierId: Long?) = if (state == FlagState.CARRIED && carrierId != null) {
        val tank = world.baseGameMode.tanksOnField.getTank(carrierId)
        val isOverturn = tank?.getComponent<TankTurnOverDetector>()?.isOverturn ?: false
        val isLocal = tank?.tag == "LocalTank"

        isOverturn && !isLocal

    } else false

    companion object {
        private val eulerAngles: Vector3 = Vector3()

        @Deprecated("")
        private const val AT_BASE_ROTATION_FREQUENCY: Float = 1f

        @Deprecated("")
        private const val BASE_Z_AMPLITUDE: Float = 8f

        @Deprecated("")
        private const val BASE_Z_FREQUENCY: Float = 1f

        @Deprecated("")
        private const val BASE_Z_OFFSET: Float = -70f

        @Deprecated("")
        private const val CARRIED_FLAG_SCALE: Float = 0.06f

        @Deprecated("")
        private const val FRAME_INTERVAL: Int = 1000

        @Deprecated("")
        private const val SKIN_BASE_SIZE: Float = 95f

        @Deprecated("")
        private const val SKIN_HEIGHT: Float = 400f

        /**
         * Half extents work out to (47.5, 47.5, 200).
         */
        @Deprecated("")
        private val FLAG_HALF_SIZE: Vector3 = Vector3(
                SKIN_BASE_SIZE,
                SKIN_BASE_SIZE,
                SKIN_HEIGHT
        ).scale(0.5f)

        @Deprecated("")
        private const val CARRIED_FLAG_Z_OFFSET = 30f
    }
}
