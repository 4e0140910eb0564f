/*
 * Checks the text that the shader DSL produces. A small builder subclass must give an exact
 * expected source, and anonymous builders that mix in a component must declare a shared value only
 * once. The colorized sprite, texture and sprite shader classes must reproduce the precompiled
 * program sources. The flags for each precompiled entry are read from the bits of its ordinal.
 * normalized sorts the declaration lines so that only their order may differ.
 */
package com.obraro.mobile.shaders.builder

import com.obraro.mobile.shaders.builder.components.ShadowReceiveComponent
import com.obraro.mobile.shaders.builder.types.scalar.GLFloat
import com.obraro.mobile.shaders.builder.types.vec.Vec2
import com.obraro.mobile.shaders.builder.types.vec.Vec4
import com.obraro.mobile.shaders.sources.sprite.SpriteFragmentShader
import com.obraro.mobile.shaders.sources.sprite.colorized.ColorizedSpriteFragmentShader
import com.obraro.mobile.shaders.sources.texture.TextureFragmentShader
import com.obraro.mobile.shaders.sources.texture.TextureVertexShader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import tanks.material.paint.sprite.SpriteProgramSources
import tanks.material.paint.texture.SingleTextureProgramSources

class ShaderBuilderTest {

    /**
     * Its delegated properties register a uniform, a sampler and a varying, and its init body
     * records the main statements in the order they run.
     */
    private class Fade : ShaderBuilder() {
        val alpha by uniform(::GLFloat)
        val unused by uniform(::Vec4)
        val texture by sampler()
        val vUV by varying(::Vec2)

        init {
            // The local variable is emitted as the declaration "vec4 color ;" at the start of
            // main.
            var color by vec4()
            color = texture2D(texture, vUV)
            If(color.w lt 0.5f) {
                discard()
            }
            // The compound assignment comes out written in full, as "color.w = (color.w * alpha)".
            color.w *= alpha
            gl_FragColor = color
        }
    }

    @Test
    fun assemblesDeclarationsAndStatementsInOrder() {
        val source = Fade().source
        // The expected text puts the sampler before the float uniform, then the varying. It holds
        // only the values read in main, with every expression wrapped in parentheses.
        assertEquals(
            ShaderBuilder.PRECISION_HEADER +
                "uniform sampler2D texture;\nuniform float alpha;\nvarying vec2 vUV;\n" +
                "void main(void) {\n" +
                "vec4 color ;\n" +
                "color = texture2D(texture, vUV);\n" +
                "if ((color.w < 0.5)) {\ndiscard;\n}\n" +
                "color.w = (color.w * alpha);\n" +
                "gl_FragColor = color;\n" +
                "}",
            source
        )
        assertFalse("an unread uniform is not declared", source.contains("unused"))
    }

    @Test
    fun declaresOneOnceWhenShaderAndComponentBothUseIt() {
        // The same two statements are run in both orders, so the count of "vec4 one " shows a
        // single declaration whether the shader or the component uses it first.
        val before = object : ShaderBuilder() {
            init {
                val inp by vec4(1f)
                gl_Position = one
                ShadowReceiveComponent().vertex(this, inp)
            }
        }.source
        val after = object : ShaderBuilder() {
            init {
                val inp by vec4(1f)
                ShadowReceiveComponent().vertex(this, inp)
                gl_Position = one
            }
        }.source
        assertEquals(1, Regex("vec4 one ").findAll(before).count())
        assertEquals(1, Regex("vec4 one ").findAll(after).count())
    }

    @Test
    fun colorizedSpriteWithAlphaTestDiscardsBelowTheThreshold() {
        val source = ColorizedSpriteFragmentShader(false, true).source
        assertTrue(source, source.contains("if ((color.w < alphaTestThreshold)) {\ndiscard;\n}"))
    }

    /**
     * The builder's texture shaders, with their shadow and fog components, give every precompiled
     * single-texture program (declarations may come in another order).
     */
    @Test
    fun rebuildsTheSingleTexturePrograms() {
        for (entry in SingleTextureProgramSources.entries) {
            val n = entry.ordinal
            // Infix `and` binds tighter than `!=`, so this tests one bit of the ordinal; for
            // example, ordinal 18 sets only flag(16) and flag(2).
            fun flag(bit: Int) = n and bit != 0
            val vertex = TextureVertexShader(flag(16), flag(2), flag(1)).source
            // The fragment shader reads bits 32, 16, 8, 4 and 2, sharing 16 and 2 with the vertex
            // shader.
            val fragment = TextureFragmentShader(flag(32), flag(16), flag(8), flag(4), flag(2)).source
            assertEquals("vertex of ${entry.name}", normalized(entry.vertex), normalized(vertex))
            assertEquals("fragment of ${entry.name}", normalized(entry.fragment), normalized(fragment))
        }
    }

    /** A sprite's colour transform (set by the material as colorMultiplier, colorOffset) tints its rgb. */
    @Test
    fun spriteProgramsApplyTheColorTransformWhenAskedTo() {
        for (entry in SpriteProgramSources.entries) {
            val n = entry.ordinal
            val fragment = SpriteFragmentShader(n and 4 != 0, n and 2 != 0, n and 1 != 0).source
            assertEquals("fragment of ${entry.name}", normalized(entry.fragment), normalized(fragment))
            // The colour transform line must appear exactly when bit 2 of the ordinal is set.
            assertEquals(entry.name, n and 2 != 0, fragment.contains("color.xyz = ((color.xyz * colorMultiplier) + colorOffset);"))
        }
    }

    private fun normalized(source: String): String {
        val lines = source.split('\n')
        val declarations = lines.filter { it.startsWith("uniform ") || it.startsWith("attribute ") || it.startsWith("varying ") }
        // Sorted declarations come first, then every other line in its original order; for
        // example, a varying that comes before a uniform moves after it.
        return (declarations.sorted() + lines.filter { it !in declarations }).joinToString("\n")
    }
}
