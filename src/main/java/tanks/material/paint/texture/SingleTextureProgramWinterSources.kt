/*
 * Maps every combination of six rendering switches for the winter textured material to one of 64
 * enum entries, each holding a vertex and a fragment shader source string. Each entry is created
 * with an integer whose bits pack the switches, and the secondary constructor hands those bits to
 * the two winter shader builders through the private flag helper. The companion's get turns six
 * booleans into the matching entry by testing them in the same bit order, so the entry number
 * equals the sum of the bit values of the switches that are on. All 64 sources are generated when
 * the enum class is first initialised, such as on the first call to get.
 */
package tanks.material.paint.texture

import com.obraro.mobile.shaders.sources.ShaderProgramSources
import com.obraro.mobile.shaders.sources.texture.TextureFragmentShaderWinter
import com.obraro.mobile.shaders.sources.texture.TextureVertexShaderWinter

/**
 * Implements ShaderProgramSources by storing the finished shader texts as the vertex and fragment
 * properties, so reading them later is a plain property access rather than a new call to the
 * builders.
 */
enum class SingleTextureProgramWinterSources(
    override val vertex: String,
    override val fragment: String,
) : ShaderProgramSources {


    /**
     * Each entry's argument equals its own ordinal and the bit sum that get maps to it; inserting,
     * removing or reordering entries, or changing an argument, would make get return a program
     * whose shaders do not match the requested switches. Example: SOURCE22 gets 22 = 16 + 4 + 2,
     * that is shadow, alpha test and fog.
     */
    SOURCE0(0),
    SOURCE1(1),
    SOURCE2(2),
    SOURCE3(3),
    SOURCE4(4),
    SOURCE5(5),
    SOURCE6(6),
    SOURCE7(7),
    SOURCE8(8),
    SOURCE9(9),
    SOURCE10(10),
    SOURCE11(11),
    SOURCE12(12),
    SOURCE13(13),
    SOURCE14(14),
    SOURCE15(15),
    SOURCE16(16),
    SOURCE17(17),
    SOURCE18(18),
    SOURCE19(19),
    SOURCE20(20),
    SOURCE21(21),
    SOURCE22(22),
    SOURCE23(23),
    SOURCE24(24),
    SOURCE25(25),
    SOURCE26(26),
    SOURCE27(27),
    SOURCE28(28),
    SOURCE29(29),
    SOURCE30(30),
    SOURCE31(31),
    SOURCE32(32),
    SOURCE33(33),
    SOURCE34(34),
    SOURCE35(35),
    SOURCE36(36),
    SOURCE37(37),
    SOURCE38(38),
    SOURCE39(39),
    SOURCE40(40),
    SOURCE41(41),
    SOURCE42(42),
    SOURCE43(43),
    SOURCE44(44),
    SOURCE45(45),
    SOURCE46(46),
    SOURCE47(47),
    SOURCE48(48),
    SOURCE49(49),
    SOURCE50(50),
    SOURCE51(51),
    SOURCE52(52),
    SOURCE53(53),
    SOURCE54(54),
    SOURCE55(55),
    SOURCE56(56),
    SOURCE57(57),
    SOURCE58(58),
    SOURCE59(59),
    SOURCE60(60),
    SOURCE61(61),
    SOURCE62(62),
    SOURCE63(63);

    /**
     * Entry n is built by the shader builders from the flags that n packs: hasAlphaMap 32,
     * useShadow 16, useColorTransform 8, useAlphaTest 4, useFog 2, useNormals 1.
     */
    constructor(flags: Int) : this(winterVertexSource(flags), winterFragmentSource(flags))

    /**
     * Holds the only lookup from booleans to entries shown here; because get is inline, the whole
     * when chain is copied into each caller's code.
     */
    companion object {

        // Picks the precompiled shader variant matching the given combination of feature flags.
        inline fun get(
            hasAlphaMap: Boolean,
            useShadow: Boolean,
            useColorTransform: Boolean,
            useAlphaTest: Boolean,
            useFog: Boolean,
            useNormals: Boolean,
        ): ShaderProgramSources {

            // Branches are grouped in blocks of four that count upward in binary, with hasAlphaMap
            // as the highest bit and useNormals as the lowest, so branch order mirrors entry
            // order. Example: only hasAlphaMap and useNormals true reaches the branch for 32 + 1 =
            // SOURCE33.
            val program: ShaderProgramSources = when {

                // Every branch spells out all six switches and no two branches share a
                // combination, so exactly one branch matches any input and the result does not
                // depend on the order in which branches are tested.
                !hasAlphaMap && !useShadow && !useColorTransform && !useAlphaTest && !useFog && !useNormals -> SOURCE0
                !hasAlphaMap && !useShadow && !useColorTransform && !useAlphaTest && !useFog && useNormals -> SOURCE1
                !hasAlphaMap && !useShadow && !useColorTransform && !useAlphaTest &&  useFog && !useNormals -> SOURCE2
                !hasAlphaMap && !useShadow && !useColorTransform && !useAlphaTest &&  useFog &&  useNormals -> SOURCE3

                !hasAlphaMap && !useShadow && !useColorTransform &&  useAlphaTest && !useFog && !useNormals -> SOURCE4
                !hasAlphaMap && !useShadow && !useColorTransform &&  useAlphaTest && !useFog &&  useNormals -> SOURCE5
                !hasAlphaMap && !useShadow && !useColorTransform &&  useAlphaTest &&  useFog && !useNormals -> SOURCE6
                !hasAlphaMap && !useShadow && !useColorTransform &&  useAlphaTest &&  useFog &&  useNormals -> SOURCE7

                !hasAlphaMap && !useShadow &&  useColorTransform && !useAlphaTest && !useFog && !useNormals -> SOURCE8
                !hasAlphaMap && !useShadow &&  useColorTransform && !useAlphaTest && !useFog &&  useNormals -> SOURCE9
                !hasAlphaMap && !useShadow &&  useColorTransform && !useAlphaTest &&  useFog && !useNormals -> SOURCE10
                !hasAlphaMap && !useShadow &&  useColorTransform && !useAlphaTest &&  useFog &&  useNormals -> SOURCE11

                !hasAlphaMap && !useShadow &&  useColorTransform &&  useAlphaTest && !useFog && !useNormals -> SOURCE12
                !hasAlphaMap && !useShadow &&  useColorTransform &&  useAlphaTest && !useFog &&  useNormals -> SOURCE13
                !hasAlphaMap && !useShadow &&  useColorTransform &&  useAlphaTest &&  useFog && !useNormals -> SOURCE14
                !hasAlphaMap && !useShadow &&  useColorTransform &&  useAlphaTest &&  useFog &&  useNormals -> SOURCE15

                !hasAlphaMap &&  useShadow && !useColorTransform && !useAlphaTest && !useFog && !useNormals -> SOURCE16
                !hasAlphaMap &&  useShadow && !useColorTransform && !useAlphaTest && !useFog &&  useNormals -> SOURCE17
                !hasAlphaMap &&  useShadow && !useColorTransform && !useAlphaTest &&  useFog && !useNormals -> SOURCE18
                !hasAlphaMap &&  useShadow && !useColorTransform && !useAlphaTest &&  useFog &&  useNormals -> SOURCE19

                !hasAlphaMap &&  useShadow && !useColorTransform &&  useAlphaTest && !useFog && !useNormals -> SOURCE20
                !hasAlphaMap &&  useShadow && !useColorTransform &&  useAlphaTest && !useFog &&  useNormals -> SOURCE21
                !hasAlphaMap &&  useShadow && !useColorTransform &&  useAlphaTest &&  useFog && !useNormals -> SOURCE22
                !hasAlphaMap &&  useShadow && !useColorTransform &&  useAlphaTest &&  useFog &&  useNormals -> SOURCE23

                !hasAlphaMap &&  useShadow &&  useColorTransform && !useAlphaTest && !useFog && !useNormals -> SOURCE24
                !hasAlphaMap &&  useShadow &&  useColorTransform && !useAlphaTest && !useFog &&  useNormals -> SOURCE25
                !hasAlphaMap &&  useShadow &&  useColorTransform && !useAlphaTest &&  useFog && !useNormals -> SOURCE26
                !hasAlphaMap &&  useShadow &&  useColorTransform && !useAlphaTest &&  useFog &&  useNormals -> SOURCE27

                !hasAlphaMap &&  useShadow &&  useColorTransform &&  useAlphaTest && !useFog && !useNormals -> SOURCE28
                !hasAlphaMap &&  useShadow &&  useColorTransform &&  useAlphaTest && !useFog &&  useNormals -> SOURCE29
                !hasAlphaMap &&  useShadow &&  useColorTransform &&  useAlphaTest &&  useFog && !useNormals -> SOURCE30
                !hasAlphaMap &&  useShadow &&  useColorTransform &&  useAlphaTest &&  useFog &&  useNormals -> SOURCE31

                // From here on hasAlphaMap is true, which adds 32, so each entry below is its
                // counterpart in the upper half plus 32; since only the fragment builder reads bit
                // 32, those pairs call the vertex builder with the same arguments.
                hasAlphaMap && !useShadow && !useColorTransform && !useAlphaTest && !useFog && !useNormals -> SOURCE32
                hasAlphaMap && !useShadow && !useColorTransform && !useAlphaTest && !useFog &&  useNormals -> SOURCE33
                hasAlphaMap && !useShadow && !useColorTransform && !useAlphaTest &&  useFog && !useNormals -> SOURCE34
                hasAlphaMap && !useShadow && !useColorTransform && !useAlphaTest &&  useFog &&  useNormals -> SOURCE35

                hasAlphaMap && !useShadow && !useColorTransform &&  useAlphaTest && !useFog && !useNormals -> SOURCE36
                hasAlphaMap && !useShadow && !useColorTransform &&  useAlphaTest && !useFog &&  useNormals -> SOURCE37
                hasAlphaMap && !useShadow && !useColorTransform &&  useAlphaTest &&  useFog && !useNormals -> SOURCE38
                hasAlphaMap && !useShadow && !useColorTransform &&  useAlphaTest &&  useFog &&  useNormals -> SOURCE39

                hasAlphaMap && !useShadow &&  useColorTransform && !useAlphaTest && !useFog && !useNormals -> SOURCE40
                hasAlphaMap && !useShadow &&  useColorTransform && !useAlphaTest && !useFog &&  useNormals -> SOURCE41
                hasAlphaMap && !useShadow &&  useColorTransform && !useAlphaTest &&  useFog && !useNormals -> SOURCE42
                hasAlphaMap && !useShadow &&  useColorTransform && !useAlphaTest &&  useFog &&  useNormals -> SOURCE43

                hasAlphaMap && !useShadow &&  useColorTransform &&  useAlphaTest && !useFog && !useNormals -> SOURCE44
                hasAlphaMap && !useShadow &&  useColorTransform &&  useAlphaTest && !useFog &&  useNormals -> SOURCE45
                hasAlphaMap && !useShadow &&  useColorTransform &&  useAlphaTest &&  useFog && !useNormals -> SOURCE46
                hasAlphaMap && !useShadow &&  useColorTransform &&  useAlphaTest &&  useFog &&  useNormals -> SOURCE47

                hasAlphaMap &&  useShadow && !useColorTransform && !useAlphaTest && !useFog && !useNormals -> SOURCE48
                hasAlphaMap &&  useShadow && !useColorTransform && !useAlphaTest && !useFog &&  useNormals -> SOURCE49
                hasAlphaMap &&  useShadow && !useColorTransform && !useAlphaTest &&  useFog && !useNormals -> SOURCE50
                hasAlphaMap &&  useShadow && !useColorTransform && !useAlphaTest &&  useFog &&  useNormals -> SOURCE51

                hasAlphaMap &&  useShadow && !useColorTransform &&  useAlphaTest && !useFog && !useNormals -> SOURCE52
                hasAlphaMap &&  useShadow && !useColorTransform &&  useAlphaTest && !useFog &&  useNormals -> SOURCE53
                hasAlphaMap &&  useShadow && !useColorTransform &&  useAlphaTest &&  useFog && !useNormals -> SOURCE54
                hasAlphaMap &&  useShadow && !useColorTransform &&  useAlphaTest &&  useFog &&  useNormals -> SOURCE55

                hasAlphaMap &&  useShadow &&  useColorTransform && !useAlphaTest && !useFog && !useNormals -> SOURCE56
                hasAlphaMap &&  useShadow &&  useColorTransform && !useAlphaTest && !useFog &&  useNormals -> SOURCE57
                hasAlphaMap &&  useShadow &&  useColorTransform && !useAlphaTest &&  useFog && !useNormals -> SOURCE58
                hasAlphaMap &&  useShadow &&  useColorTransform && !useAlphaTest &&  useFog &&  useNormals -> SOURCE59

                hasAlphaMap &&  useShadow &&  useColorTransform &&  useAlphaTest && !useFog && !useNormals -> SOURCE60
                hasAlphaMap &&  useShadow &&  useColorTransform &&  useAlphaTest && !useFog &&  useNormals -> SOURCE61
                hasAlphaMap &&  useShadow &&  useColorTransform &&  useAlphaTest &&  useFog && !useNormals -> SOURCE62
                hasAlphaMap &&  useShadow &&  useColorTransform &&  useAlphaTest &&  useFog &&  useNormals -> SOURCE63

                else -> throw IllegalArgumentException()
            }
            return program
        }
    }
}

/**
 * Tests one bit of the packed switches; the infix and binds tighter than !=, so this reads as
 * (this and bit) != 0. Example: 22 gives true for 16, 4 and 2 and false for 32, 8 and 1. A bit
 * argument with several bits set yields true if any of them is set in the receiver.
 */
private fun Int.flag(bit: Int) = this and bit != 0

/**
 * Only shadow (16), fog (2) and normals (1) reach the vertex builder, so entries that differ only
 * in alpha map, color transform or alpha test call it with identical arguments. Example: 22 builds
 * TextureVertexShaderWinter(true, true, false).
 */
private fun winterVertexSource(flags: Int) = TextureVertexShaderWinter(flags.flag(16), flags.flag(2), flags.flag(1)).source

/**
 * Alpha map, shadow, color transform, alpha test and fog go to the fragment builder in that order
 * while bit 1 is left out, so entry pairs such as SOURCE2 and SOURCE3 call it with identical
 * arguments. Example: 22 builds TextureFragmentShaderWinter(false, true, false, true, true).
 */
private fun winterFragmentSource(flags: Int) =
    TextureFragmentShaderWinter(flags.flag(32), flags.flag(16), flags.flag(8), flags.flag(4), flags.flag(2)).source
