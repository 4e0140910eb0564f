package alternativa.tanks.battle

import alternativa.engine3d.core.Object3D
import alternativa.engine3d.core.Object3DContainer
import alternativa.math.Vector3
import alternativa.tanks.GameCamera
import alternativa.tanks.World
import alternativa.tanks.battle.objects.queries.PhysicsStateQuery
import alternativa.tanks.battle.weapons.types.bonk.components.BonkReloadingData
import alternativa.tanks.battle.weapons.types.bonk.effects.BonkHammerRiseEffect
import alternativa.tanks.battle.weapons.types.striker.components.StrikerRocket
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.weapon.GlobalGunParams
import alternativa.tanks.models.weapon.weakening.DistanceWeakening
import alternativa.tanks.models.weapons.targeting.direction.sector.SectorDirectionCalculator
import alternativa.tanks.models.weapons.targeting.priority.TargetingDirectionPriorityCalculator
import alternativa.tanks.physics.SweptSphereTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import platform.ai.navigation.ConvexPolygon
import platform.ai.navigation.PathfindGraphFactory
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.battle.hud.TeamRelation
import kotlin.math.abs

class WeaponAndTeamRulesTest {

    @Test
    fun damageFallsLinearlyBetweenTheRadii() {
        val weakening = DistanceWeakening(1000f, 2000f, 30f)
        assertEquals(1f, weakening.getImpactCoeff(1000f), 1e-6f)
        assertEquals(0.65f, weakening.getImpactCoeff(1500f), 1e-6f)
        assertEquals(0.3f, weakening.getImpactCoeff(5000f), 1e-6f)
        // No falloff interval: full damage at any distance.
        assertEquals(1f, DistanceWeakening(2000f, 2000f, 30f).getImpactCoeff(5000f), 1e-6f)
    }

    @Test
    fun noTeamIsNeverAnAlly() {
        assertTrue(BattleTeam.TEAM_A.isSameTeam(BattleTeam.TEAM_A))
        assertFalse(BattleTeam.TEAM_A.isSameTeam(BattleTeam.TEAM_B))
        assertFalse(BattleTeam.NONE.isSameTeam(BattleTeam.NONE))
        assertEquals(TeamRelation.ALLY, BattleTeam.TEAM_B.getRelationTo(BattleTeam.TEAM_B))
        assertEquals(TeamRelation.ENEMY, BattleTeam.NONE.getRelationTo(BattleTeam.NONE))
        assertEquals(TeamRelation.ENEMY, BattleTeam.TEAM_A.getRelationTo(null))
    }

    @Test
    fun tanksMeetWhenTheirSpheresTouchWithinTheTime() {
        val still = Vector3()
        // Closing at 100 units/s from 1000 apart, radii 100 each: they touch after 8 s.
        assertTrue(SweptSphereTest.test(Vector3(), Vector3(100f, 0f, 0f), 100f, Vector3(1000f, 0f, 0f), still, 100f, 8f))
        assertFalse(SweptSphereTest.test(Vector3(), Vector3(100f, 0f, 0f), 100f, Vector3(1000f, 0f, 0f), still, 100f, 7.9f))
        // Moving apart never meets, and the closest point is the start.
        assertFalse(SweptSphereTest.test(Vector3(), Vector3(-100f, 0f, 0f), 100f, Vector3(1000f, 0f, 0f), still, 100f, 100f))
    }

    @Test
    fun bonkHammerRisingFromRestStaysAtRest() {
        val hammer = Object3D()
        val rise = BonkHammerRiseEffect(hammer, BonkReloadingData(risingTimeMs = 1000, risingHoldingTimeMs = 200)) { false }
        // Added while the hammer is already at rest (a stun ended before it moved): one frame ends the rise at rest.
        rise.addedToScene(Object3DContainer())
        assertFalse(rise.play(16, GameCamera()))
        assertEquals(0f, hammer.rotationX, 1e-6f)
    }

    @Test
    fun aRocketStepPastTheEndOfAccelerationFliesBothParts() {
        val rocket = StrikerRocket()
        rocket.init(minSpeed = 10f, maxSpeed = 30f, accelerationTime = 2f, minAngularSpeed = 1f, maxAngularSpeed = 2f)
        // From 0.5 s to 2.5 s: 1.5 s speeding up from 15 to 30 (33.75), then 0.5 s at 30 (15).
        assertEquals(48.75f, rocket.getDistance(0.5f, 2f), 1e-4f)
    }

    @Test
    fun botAreasTouchingAtOneCornerStillBuildANavigationGraph() {
        fun square(x: Float, z: Float) = ConvexPolygon(listOf(Vector3(x, 0f, z), Vector3(x + 1f, 0f, z), Vector3(x + 1f, 0f, z + 1f), Vector3(x, 0f, z + 1f)))
        val polygons = PathfindGraphFactory().build(listOf(square(0f, 0f), square(1f, 1f)))
        // The shared corner (1, 0, 1) is the one node, and no edge joins it to another node.
        val corner = polygons[0].pathNodes.single()
        assertTrue(corner in polygons[1].pathNodes)
        assertTrue(corner.links.isEmpty())
    }

    @Test
    fun tanksListedFromTheHighestStillGetDirectionsOnlyOnThem() {
        // The calculator only asks the tanks where they are, so a world that was never set up will do.
        val world = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").run { isAccessible = true; (get(null) as sun.misc.Unsafe).allocateInstance(World::class.java) as World }
        fun tank(id: Int, z: Float) = BattleEntity(id, world).apply { on(PhysicsStateQuery::class, 0, false) { it.position.init(0f, 1000f, z); it.boundSphereRadius = 100f } }
        // Ahead at 10 m, one 3 m above the gun's line and one 3 m below: sectors of about 0.2 to 0.39 rad either side.
        val registry = object : TanksOnFieldRegistry {
            override val tanks = listOf(tank(1, 300f), tank(2, -300f))
            override fun getTank(id: Long): BattleEntity? = null
        }
        val calculator = SectorDirectionCalculator(tank(0, 0f), -1f, 1f, 10000f, registry, TargetingDirectionPriorityCalculator({ _, _, _ -> 1f }))
        val gun = GlobalGunParams().apply { elevationAxis.init(1f, 0f, 0f); direction.init(0f, 1f, 0f) }
        val directions = calculator.getDirections(gun)
        // 16 directions on each tank, and none in the gap between them.
        assertEquals(32, directions.size)
        assertTrue(directions.none { abs(it.angle) < 0.19f })
    }
}
