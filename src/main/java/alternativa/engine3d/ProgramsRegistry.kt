/*
 * Caches one GlslProgram per ShaderProgramSources. getProgram builds and stores a program on first
 * request, register builds one immediately under its sources key, and clear disposes every cached
 * program before emptying the map.
 */
package alternativa.engine3d

import alternativa.engine3d.gles.glsl.GlslProgram
import com.obraro.mobile.shaders.sources.ShaderProgramSources

class ProgramsRegistry {
	private val sources2Programs = HashMap<ShaderProgramSources, GlslProgram>()

	/**
	 * This is the map's live values view, so later additions or a clear show through it.
	 */
	fun getPrograms(): Collection<GlslProgram> {
		return sources2Programs.values
	}

	fun getProgram(programSources: ShaderProgramSources): GlslProgram {
		var program = sources2Programs[programSources]
		if (program == null) {
			program = createProgram(programSources)
			sources2Programs[programSources] = program
		}
		return program
	}

	private fun createProgram(programSources: ShaderProgramSources): GlslProgram {
		val program = GlslProgram(programSources.vertex, programSources.fragment)
		sources2Programs[programSources] = program
		return program
	}

	fun register(sources: ShaderProgramSources) {
		createProgram(sources)
	}

	fun clear() {
		val `iterator` = sources2Programs.entries.iterator()
		while (iterator.hasNext()) {
			`iterator`.next().value.dispose()
		}
		sources2Programs.clear()
	}
}
