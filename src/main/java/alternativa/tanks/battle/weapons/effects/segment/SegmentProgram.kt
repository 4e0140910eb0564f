/*
 * Indexing the companion with the alpha-map flag forwards to SegmentProgramSources and returns the
 * matching shader pair.
 */
package alternativa.tanks.battle.weapons.effects.segment

import com.obraro.mobile.shaders.sources.ShaderProgramSources

class SegmentProgram(hasAlphaMap: Boolean) {

    companion object {
        operator fun get(hasAlphaMap: Boolean): ShaderProgramSources {
            return SegmentProgramSources[hasAlphaMap]
        }
    }
}
