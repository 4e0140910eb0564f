package alternativa.engine3d.objects

import alternativa.math.Vector3
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WireframeMeshTest {

    /** The lines' indices are added after the mesh makes its index buffer; the draw takes them all. */
    @Test
    fun drawsTheIndicesOfEveryLine() {
        val mesh = WireframeMesh(listOf(Vector3() to Vector3(1f, 0f, 0f), Vector3() to Vector3(0f, 1f, 0f)), 0, 1f)
        mesh.indexBuffer.create()
        assertEquals(4, mesh.indexBuffer.indexCount)
    }
}
