/*
 * register gathers every constant of each engine program-sources enum into one list. It then hands
 * each one to programsRegistry.register, in the order the enums are added. The list is built in
 * full before the first registration, and the function returns nothing to callers.
 */
package alternativa.engine3d.gles

import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.gles.programs.DepthProgramSources
import alternativa.engine3d.gles.programs.LinearDepthProgramSources
import alternativa.engine3d.gles.programs.SingleTextureDeviceCoordsProgramSources
import alternativa.engine3d.gles.programs.WireframeProgramSources
import alternativa.engine3d.lights.OmniLightProgramSources
import alternativa.engine3d.materials.decal.DecalProgramSources
import alternativa.engine3d.materials.hud.TexturedHudProgramSources
import alternativa.engine3d.materials.hud.colorized.ColorizedHudTextureProgramSources
import alternativa.engine3d.objects.TexturedRectProgramSources
import com.obraro.mobile.shaders.sources.ShaderProgramSources

/**
 * The engine's own programs; BattlePrograms adds the battle's.
 */
object A3DPrograms {

    fun register(programsRegistry: ProgramsRegistry) = mutableListOf<ShaderProgramSources>().apply {
        // values() yields the constants in declaration order, so the registry receives them in
        // that order within each enum.
        addAll(DepthProgramSources.values())
        addAll(LinearDepthProgramSources.values())
        addAll(SingleTextureDeviceCoordsProgramSources.values())
        addAll(WireframeProgramSources.values())
        addAll(OmniLightProgramSources.values())
        addAll(DecalProgramSources.values())
        addAll(TexturedHudProgramSources.values())
        addAll(ColorizedHudTextureProgramSources.values())
        addAll(TexturedRectProgramSources.values())
    }.forEach(programsRegistry::register)
}
