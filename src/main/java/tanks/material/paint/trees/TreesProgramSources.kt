package tanks.material.paint.trees

import com.obraro.mobile.shaders.sources.ShaderProgramSources
import com.obraro.mobile.shaders.sources.texture.TextureVertexShader
import com.obraro.mobile.shaders.sources.trees.TreesFragmentShader

/**
 * Shader programs for trees, one per combination of the six flags of get. The fragment stage
 * always discards below alpha 0.5 and always fogs, so its vertex stage is the texture one, which
 * passes the fog factor, the light and, with useNormals, the normal-based illumination.
 */
enum class TreesProgramSources(
    override val vertex: String,
    override val fragment: String
) : ShaderProgramSources {
    SOURCE0(0), SOURCE1(1), SOURCE2(2), SOURCE3(3), SOURCE4(4), SOURCE5(5), SOURCE6(6), SOURCE7(7),
    SOURCE8(8), SOURCE9(9), SOURCE10(10), SOURCE11(11), SOURCE12(12), SOURCE13(13), SOURCE14(14), SOURCE15(15),
    SOURCE16(16), SOURCE17(17), SOURCE18(18), SOURCE19(19), SOURCE20(20), SOURCE21(21), SOURCE22(22), SOURCE23(23),
    SOURCE24(24), SOURCE25(25), SOURCE26(26), SOURCE27(27), SOURCE28(28), SOURCE29(29), SOURCE30(30), SOURCE31(31),
    SOURCE32(32), SOURCE33(33), SOURCE34(34), SOURCE35(35), SOURCE36(36), SOURCE37(37), SOURCE38(38), SOURCE39(39),
    SOURCE40(40), SOURCE41(41), SOURCE42(42), SOURCE43(43), SOURCE44(44), SOURCE45(45), SOURCE46(46), SOURCE47(47),
    SOURCE48(48), SOURCE49(49), SOURCE50(50), SOURCE51(51), SOURCE52(52), SOURCE53(53), SOURCE54(54), SOURCE55(55),
    SOURCE56(56), SOURCE57(57), SOURCE58(58), SOURCE59(59), SOURCE60(60), SOURCE61(61), SOURCE62(62), SOURCE63(63);

    /**
     * Entry n packs the flags: hasAlphaMap 32, useShadow 16, useColorTransform 8, useAlphaTest 4,
     * useFog 2, useNormals 1.
     */
    constructor(flags: Int) : this(
        TextureVertexShader(flags and 16 != 0, flags and 2 != 0, flags and 1 != 0).source,
        TreesFragmentShader(flags and 32 != 0, flags and 16 != 0, flags and 8 != 0, flags and 4 != 0).source
    )

    companion object {
        fun get(
            hasAlphaMap: Boolean,
            useShadow: Boolean,
            useColorTransform: Boolean,
            useAlphaTest: Boolean,
            useFog: Boolean,
            useNormals: Boolean
        ): ShaderProgramSources {
            var flags = 0
            if (hasAlphaMap) flags = flags or 32
            if (useShadow) flags = flags or 16
            if (useColorTransform) flags = flags or 8
            if (useAlphaTest) flags = flags or 4
            if (useFog) flags = flags or 2
            if (useNormals) flags = flags or 1
            return entries[flags]
        }
    }
}
