package alternativa.tanks

import alternativa.utils.tracer.TraceSection

/**
 * Enumerates TraceSection keys for the game loop frame, logic and physics stages.
 */
enum class BattleTraceSection : TraceSection {

    GAME_LOOP_FRAME,
    LOGIC_AND_PHYSICS,
    LOGIC,
    PHYSICS,
    PHYSICS_CONTROLLERS,
    PHYSICS_SCENE
}
