/*
 * Supplies one pair of vertex and fragment shader source strings for each of the 64 combinations
 * of six terrain feature flags. Each entry's number is its flag mask, and its constructor passes
 * that mask to two private helpers that build the vertex and fragment sources. The companion's get
 * packs six booleans into the same mask and returns the entry with that number. Kotlin builds
 * every entry the first time the enum class is used, so all 64 source pairs exist before the first
 * lookup returns.
 */
package tanks.material.paint.terrain

import com.obraro.mobile.shaders.sources.ShaderProgramSources
import com.obraro.mobile.shaders.sources.terrain.TerrainFragmentShader
import com.obraro.mobile.shaders.sources.texture.TextureVertexShader

/**
 * Shader program sources for terrain. The companion lookup picks one of the
 * sources from six feature flags.
 */
enum class TerrainProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    /**
     * The entry number equals the flag mask, so SOURCE0 has every feature off.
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
    /**
     * All six bits are set here, so SOURCE63 = 32+16+8+4+2+1.
     */
    SOURCE63(63);

    /**
     * Entry n is built by the shader builders from the flags that n packs: hasAlphaMap 32,
     * useShadow 16, useColorTransform 8, useAlphaTest 4, useFog 2, useNormals 1.
     */
    constructor(flags: Int) : this(terrainVertexSource(flags), terrainFragmentSource(flags))

    companion object {
        // The packed value always lies in 0..63 and selects the entry with the same number; for
        // example, useShadow and useFog alone give 16 + 2 = 18, or 0b010010, which is SOURCE18.
        fun get(
            hasAlphaMap: Boolean,
            useShadow: Boolean,
            useColorTransform: Boolean,
            useAlphaTest: Boolean,
            useFog: Boolean,
            useNormals: Boolean,
        ): ShaderProgramSources {
            // Bits from high to low: alpha map, shadow, color transform, alpha test, fog, normals.
            return when (
                ((if (hasAlphaMap) 1 else 0)                        shl 5) or
                ((if (useShadow) 1 else 0)                          shl 4) or
                ((if (useColorTransform) 1 else 0)                  shl 3) or
                ((if (useAlphaTest) 1 else 0)                       shl 2) or
                ((if (useFog) 1 else 0)                             shl 1) or
                ((if (useNormals) 1 else 0)                         shl 0)
            ) {
                // The rows come in groups of eight that share the top three bits (alpha map,
                // shadow, color transform); within a group, the low three bits (alpha test, fog,
                // normals) count up from 000 to 111.
                0b000000 -> SOURCE0
                0b000001 -> SOURCE1
                0b000010 -> SOURCE2
                0b000011 -> SOURCE3
                0b000100 -> SOURCE4
                0b000101 -> SOURCE5
                0b000110 -> SOURCE6
                0b000111 -> SOURCE7

                0b001000 -> SOURCE8
                0b001001 -> SOURCE9
                0b001010 -> SOURCE10
                0b001011 -> SOURCE11
                0b001100 -> SOURCE12
                0b001101 -> SOURCE13
                0b001110 -> SOURCE14
                0b001111 -> SOURCE15

                0b010000 -> SOURCE16
                0b010001 -> SOURCE17
                0b010010 -> SOURCE18
                0b010011 -> SOURCE19
                0b010100 -> SOURCE20
                0b010101 -> SOURCE21
                0b010110 -> SOURCE22
                0b010111 -> SOURCE23

                0b011000 -> SOURCE24
                0b011001 -> SOURCE25
                0b011010 -> SOURCE26
                0b011011 -> SOURCE27
                0b011100 -> SOURCE28
                0b011101 -> SOURCE29
                0b011110 -> SOURCE30
                0b011111 -> SOURCE31

                // From this row on, the alpha map bit is set, so each entry number is 32 above its
                // counterpart in the first half.
                0b100000 -> SOURCE32
                0b100001 -> SOURCE33
                0b100010 -> SOURCE34
                0b100011 -> SOURCE35
                0b100100 -> SOURCE36
                0b100101 -> SOURCE37
                0b100110 -> SOURCE38
                0b100111 -> SOURCE39

                0b101000 -> SOURCE40
                0b101001 -> SOURCE41
                0b101010 -> SOURCE42
                0b101011 -> SOURCE43
                0b101100 -> SOURCE44
                0b101101 -> SOURCE45
                0b101110 -> SOURCE46
                0b101111 -> SOURCE47

                0b110000 -> SOURCE48
                0b110001 -> SOURCE49
                0b110010 -> SOURCE50
                0b110011 -> SOURCE51
                0b110100 -> SOURCE52
                0b110101 -> SOURCE53
                0b110110 -> SOURCE54
                0b110111 -> SOURCE55

                0b111000 -> SOURCE56
                0b111001 -> SOURCE57
                0b111010 -> SOURCE58
                0b111011 -> SOURCE59
                0b111100 -> SOURCE60
                0b111101 -> SOURCE61
                0b111110 -> SOURCE62
                0b111111 -> SOURCE63

                else -> throw IllegalArgumentException()
            }
        }
    }
}

/**
 * Infix calls bind tighter than != in Kotlin, so this reads as (this and bit) != 0; for example,
 * 18.flag(16) gives 16, which is true, and 18.flag(8) gives 0, which is false.
 */
private fun Int.flag(bit: Int) = this and bit != 0

/**
 * Only the shadow, fog and normals bits reach the vertex builder, so entries that differ only in
 * alpha map, color transform or alpha test get vertex sources built from the same arguments;
 * SOURCE18 and SOURCE50 are one such pair.
 */
private fun terrainVertexSource(flags: Int) = TextureVertexShader(flags.flag(16), flags.flag(2), flags.flag(1)).source

/**
 * The fog and normals bits are not passed here, so each run of four entries such as SOURCE16 to
 * SOURCE19 builds its fragment source from identical arguments.
 */
private fun terrainFragmentSource(flags: Int) = TerrainFragmentShader(flags.flag(32), flags.flag(16), flags.flag(8), flags.flag(4)).source
