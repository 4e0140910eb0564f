package tanks.material.paint.texture

import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * Each entry pairs a vertex source with the fragment source it is built with. The two strings of
 * one entry form a single program and are picked together by get.
 */
enum class SingleTextureProgramSources(
	override val vertex: String,
	override val fragment: String
) : ShaderProgramSources {
	/**
	 * The lone semicolon ends the entry list. Kotlin requires it before the companion object
	 * whenever an enum declares members after its entries.
	 */
	;

	// Selects one shader source by the six rendering flags.
	companion object {
		/**
		 * The 64 branches cover every combination of the six flags, so the trailing else never
		 * runs. It is there only because a when without a subject, used as an expression, must be
		 * exhaustive. The infix and does not short-circuit, so every flag is read in every branch
		 * tested; with plain Boolean parameters this changes only cost, not the result.
		 */
		operator fun get(
			hasAlphaMap: Boolean,
			useShadow: Boolean,
			useColorTransform: Boolean,
			useAlphaTest: Boolean,
			useFog: Boolean,
			useNormals: Boolean
		): ShaderProgramSources = when {
			// The branches count up in binary. The weights are hasAlphaMap 32, useShadow 16,
			// useColorTransform 8, useAlphaTest 4, useFog 2 and useNormals 1, and the SOURCE
			// suffix is the sum of the flags that are true. For example, hasAlphaMap with useFog
			// alone gives 32 + 2, which is SOURCE34. All six false gives SOURCE0, and all six true
			// gives SOURCE63. Reordering the parameters or inserting a flag changes this
			// weighting, so every suffix would have to be recomputed to keep the mapping.
			!hasAlphaMap and !useShadow and !useColorTransform and !useAlphaTest and !useFog and !useNormals -> SOURCE0
			!hasAlphaMap and !useShadow and !useColorTransform and !useAlphaTest and !useFog and useNormals -> SOURCE1
			!hasAlphaMap and !useShadow and !useColorTransform and !useAlphaTest and useFog and !useNormals -> SOURCE2
			!hasAlphaMap and !useShadow and !useColorTransform and !useAlphaTest and useFog and useNormals -> SOURCE3
			!hasAlphaMap and !useShadow and !useColorTransform and useAlphaTest and !useFog and !useNormals -> SOURCE4
			!hasAlphaMap and !useShadow and !useColorTransform and useAlphaTest and !useFog and useNormals -> SOURCE5
			!hasAlphaMap and !useShadow and !useColorTransform and useAlphaTest and useFog and !useNormals -> SOURCE6
			!hasAlphaMap and !useShadow and !useColorTransform and useAlphaTest and useFog and useNormals -> SOURCE7
			!hasAlphaMap and !useShadow and useColorTransform and !useAlphaTest and !useFog and !useNormals -> SOURCE8
			!hasAlphaMap and !useShadow and useColorTransform and !useAlphaTest and !useFog and useNormals -> SOURCE9
			!hasAlphaMap and !useShadow and useColorTransform and !useAlphaTest and useFog and !useNormals -> SOURCE10
			!hasAlphaMap and !useShadow and useColorTransform and !useAlphaTest and useFog and useNormals -> SOURCE11
			!hasAlphaMap and !useShadow and useColorTransform and useAlphaTest and !useFog and !useNormals -> SOURCE12
			!hasAlphaMap and !useShadow and useColorTransform and useAlphaTest and !useFog and useNormals -> SOURCE13
			!hasAlphaMap and !useShadow and useColorTransform and useAlphaTest and useFog and !useNormals -> SOURCE14
			!hasAlphaMap and !useShadow and useColorTransform and useAlphaTest and useFog and useNormals -> SOURCE15
			!hasAlphaMap and useShadow and !useColorTransform and !useAlphaTest and !useFog and !useNormals -> SOURCE16
			!hasAlphaMap and useShadow and !useColorTransform and !useAlphaTest and !useFog and useNormals -> SOURCE17
			!hasAlphaMap and useShadow and !useColorTransform and !useAlphaTest and useFog and !useNormals -> SOURCE18
			!hasAlphaMap and useShadow and !useColorTransform and !useAlphaTest and useFog and useNormals -> SOURCE19
			!hasAlphaMap and useShadow and !useColorTransform and useAlphaTest and !useFog and !useNormals -> SOURCE20
			!hasAlphaMap and useShadow and !useColorTransform and useAlphaTest and !useFog and useNormals -> SOURCE21
			!hasAlphaMap and useShadow and !useColorTransform and useAlphaTest and useFog and !useNormals -> SOURCE22
			!hasAlphaMap and useShadow and !useColorTransform and useAlphaTest and useFog and useNormals -> SOURCE23
			!hasAlphaMap and useShadow and useColorTransform and !useAlphaTest and !useFog and !useNormals -> SOURCE24
			!hasAlphaMap and useShadow and useColorTransform and !useAlphaTest and !useFog and useNormals -> SOURCE25
			!hasAlphaMap and useShadow and useColorTransform and !useAlphaTest and useFog and !useNormals -> SOURCE26
			!hasAlphaMap and useShadow and useColorTransform and !useAlphaTest and useFog and useNormals -> SOURCE27
			!hasAlphaMap and useShadow and useColorTransform and useAlphaTest and !useFog and !useNormals -> SOURCE28
			!hasAlphaMap and useShadow and useColorTransform and useAlphaTest and !useFog and useNormals -> SOURCE29
			!hasAlphaMap and useShadow and useColorTransform and useAlphaTest and useFog and !useNormals -> SOURCE30
			!hasAlphaMap and useShadow and useColorTransform and useAlphaTest and useFog and useNormals -> SOURCE31
			hasAlphaMap and !useShadow and !useColorTransform and !useAlphaTest and !useFog and !useNormals -> SOURCE32
			hasAlphaMap and !useShadow and !useColorTransform and !useAlphaTest and !useFog and useNormals -> SOURCE33
			hasAlphaMap and !useShadow and !useColorTransform and !useAlphaTest and useFog and !useNormals -> SOURCE34
			hasAlphaMap and !useShadow and !useColorTransform and !useAlphaTest and useFog and useNormals -> SOURCE35
			hasAlphaMap and !useShadow and !useColorTransform and useAlphaTest and !useFog and !useNormals -> SOURCE36
			hasAlphaMap and !useShadow and !useColorTransform and useAlphaTest and !useFog and useNormals -> SOURCE37
			hasAlphaMap and !useShadow and !useColorTransform and useAlphaTest and useFog and !useNormals -> SOURCE38
			hasAlphaMap and !useShadow and !useColorTransform and useAlphaTest and useFog and useNormals -> SOURCE39
			hasAlphaMap and !useShadow and useColorTransform and !useAlphaTest and !useFog and !useNormals -> SOURCE40
			hasAlphaMap and !useShadow and useColorTransform and !useAlphaTest and !useFog and useNormals -> SOURCE41
			hasAlphaMap and !useShadow and useColorTransform and !useAlphaTest and useFog and !useNormals -> SOURCE42
			hasAlphaMap and !useShadow and useColorTransform and !useAlphaTest and useFog and useNormals -> SOURCE43
			hasAlphaMap and !useShadow and useColorTransform and useAlphaTest and !useFog and !useNormals -> SOURCE44
			hasAlphaMap and !useShadow and useColorTransform and useAlphaTest and !useFog and useNormals -> SOURCE45
			hasAlphaMap and !useShadow and useColorTransform and useAlphaTest and useFog and !useNormals -> SOURCE46
			hasAlphaMap and !useShadow and useColorTransform and useAlphaTest and useFog and useNormals -> SOURCE47
			hasAlphaMap and useShadow and !useColorTransform and !useAlphaTest and !useFog and !useNormals -> SOURCE48
			hasAlphaMap and useShadow and !useColorTransform and !useAlphaTest and !useFog and useNormals -> SOURCE49
			hasAlphaMap and useShadow and !useColorTransform and !useAlphaTest and useFog and !useNormals -> SOURCE50
			hasAlphaMap and useShadow and !useColorTransform and !useAlphaTest and useFog and useNormals -> SOURCE51
			hasAlphaMap and useShadow and !useColorTransform and useAlphaTest and !useFog and !useNormals -> SOURCE52
			hasAlphaMap and useShadow and !useColorTransform and useAlphaTest and !useFog and useNormals -> SOURCE53
			hasAlphaMap and useShadow and !useColorTransform and useAlphaTest and useFog and !useNormals -> SOURCE54
			hasAlphaMap and useShadow and !useColorTransform and useAlphaTest and useFog and useNormals -> SOURCE55
			hasAlphaMap and useShadow and useColorTransform and !useAlphaTest and !useFog and !useNormals -> SOURCE56
			hasAlphaMap and useShadow and useColorTransform and !useAlphaTest and !useFog and useNormals -> SOURCE57
			hasAlphaMap and useShadow and useColorTransform and !useAlphaTest and useFog and !useNormals -> SOURCE58
			hasAlphaMap and useShadow and useColorTransform and !useAlphaTest and useFog and useNormals -> SOURCE59
			hasAlphaMap and useShadow and useColorTransform and useAlphaTest and !useFog and !useNormals -> SOURCE60
			hasAlphaMap and useShadow and useColorTransform and useAlphaTest and !useFog and useNormals -> SOURCE61
			hasAlphaMap and useShadow and useColorTransform and useAlphaTest and useFog and !useNormals -> SOURCE62
			hasAlphaMap and useShadow and useColorTransform and useAlphaTest and useFog and useNormals -> SOURCE63
			else -> throw IllegalArgumentException()
		}
	}
}
