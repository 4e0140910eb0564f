/*
 * Collects every shader program source constant from the battle rendering groups into one list and
 * registers each with a ProgramsRegistry, one call per program, in the order the groups are added.
 */
package alternativa.tanks.engine3d

import alternativa.engine3d.ProgramsRegistry
import alternativa.engine3d.objects.text.TextProgramSources
import alternativa.tanks.battle.objects.tank.chassis.tracked_chassis.TrackProgramSources
import alternativa.tanks.battle.objects.tank.hud.ultimate.program.UltimateHudProgramSources
import alternativa.tanks.battle.scene3d.hud.glow.GlowProgramSources
import alternativa.tanks.battle.scene3d.hud.roundedbar.RoundedBarProgramSources
import alternativa.tanks.battle.scene3d.hud.supply.SupplyProgramSources
import alternativa.tanks.battle.scene3d.hud.supply.progress.SupplyProgressProgramSources
import alternativa.tanks.battle.weapons.effects.segment.SegmentProgramSources
import alternativa.tanks.battle.weapons.effects.segment.colorized.ColorizedSegmentProgramSources
import alternativa.tanks.battle.weapons.types.isis.effects.material.IsisBeamProgramSources
import alternativa.tanks.display.usertitle.title.progressbar.material.ProgressBarProgramSources
import alternativa.tanks.models.domination.hud.plane.ProgressPlaneProgramSources
import com.obraro.mobile.shaders.sources.ShaderProgramSources

object BattlePrograms {

    /**
     * values() yields all constants of each sources type; the list is built fully before any
     * registration, and the expression returns Unit from forEach, so callers get nothing back.
     */
    fun register(programsRegistry: ProgramsRegistry) = mutableListOf<ShaderProgramSources>().apply {
        addAll(LineProgramSources.values())
        addAll(TrackProgramSources.values())
        addAll(SegmentProgramSources.values())
        addAll(ColorizedSegmentProgramSources.values())
        addAll(IsisBeamProgramSources.values())
        addAll(ProgressPlaneProgramSources.values())
        addAll(ProgressBarProgramSources.values())
        addAll(RoundedBarProgramSources.values())
        addAll(GlowProgramSources.values())
        addAll(SupplyProgramSources.values())
        addAll(SupplyProgressProgramSources.values())
        // A program set absent from these calls is not registered here; adding a new one means
        // another addAll line.
        addAll(TextProgramSources.values())
        addAll(UltimateHudProgramSources.values())
    }.forEach(programsRegistry::register)
}
