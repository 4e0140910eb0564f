/*
 * Casts rays with CollisionDetectorImpl.raycastDynamic at one box body and checks the hit record,
 * plus the misses caused by offset, length and collision mask.
 */
package alternativa.physics.collision

import alternativa.math.Vector3
import alternativa.physics.Body
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.types.RayHit
import alternativa.physics.modifiers.DefaultPhysicsModifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class RaycastTest {

    private val box = CollisionBox(Vector3(1f, 1f, 1f)).apply { collisionMask = 1 }
    private val body = Body(1f, Vector3(2f, 2f, 2f), DefaultPhysicsModifier()).apply {
        addCollisionShape(box)
        setPosition(10f, 0f, 0f)
        calcDerivedData()
    }
    private val detector = CollisionDetectorImpl()

    @Test
    fun rayHitsTheBoxAtItsNearFace() {
        val hit = RayHit()
        assertTrue(detector.raycastDynamic(listOf(body), Vector3(), Vector3(1f, 0f, 0f), 100f, 1, hit, null))
        // The box is centred on x 10 and reaches 1 either way, so a unit ray from the origin meets
        // its near face at t 9, point x 9, with normal -x.
        assertEquals(9f, hit.t, 1e-4f)
        assertEquals(9f, hit.position.x, 1e-4f)
        assertEquals(-1f, hit.normal.x, 1e-4f)
        assertSame(box, hit.shape)
    }

    @Test
    fun rayBesideTheBoxOrTooShortMisses() {
        // At y 3 the ray passes outside the box's half-extent of 1.
        assertFalse(detector.raycastDynamic(listOf(body), Vector3(0f, 3f, 0f), Vector3(1f, 0f, 0f), 100f, 1, RayHit(), null))
        // A length of 8 ends before that face at 9.
        assertFalse(detector.raycastDynamic(listOf(body), Vector3(), Vector3(1f, 0f, 0f), 8f, 1, RayHit(), null))
        // The box's mask is 1; a ray with mask 2 misses it.
        assertFalse("another collision group", detector.raycastDynamic(listOf(body), Vector3(), Vector3(1f, 0f, 0f), 100f, 2, RayHit(), null))
    }
}
