/*
 * Checks that ResourceURL.toPath turns a resource id and version into a slash-separated path of
 * octal numbers.
 */
package alternativa.resources.loader.impl

import org.junit.Assert.assertEquals
import org.junit.Test

class ResourceURLTest {

    @Test
    fun pathHoldsIdPartsAndVersionInOctal() {
        // high 9, low 0x00_0A_0B_0C: 9 -> 11, 0x000A -> 12, 0x0B -> 13, 0x0C -> 14; version 8 -> 10
        val id = (9L shl 32) or 0x000A0B0CL
        assertEquals("11/12/13/14/10", ResourceURL.toPath(id, 8))
    }
}
