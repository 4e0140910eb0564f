package alternativa.tanks.sfx

import alternativa.engine3d.core.Renderer
import alternativa.engine3d.objects.mesh.Mesh

/**
 * Rectangular plane lying in the XY plane, offset by originX and originY fractions of its size
 */
open class SimplePlane(
        width: Float,
        length: Float,
        originX: Float,
        originY: Float,
        au: Float = 0f,
        av: Float = 0f,
        bu: Float = 0f,
        bv: Float = 1f,
        cu: Float = 1f,
        cv: Float = 1f,
        du: Float = 1f,
        dv: Float = 0f) : Mesh(SimplePlaneSurfaceBuilder.createSurfaces(width, length, originX, originY, au, av, bu, bv, cu, cv, du, dv)) {

    /**
     * Planes built with equal arguments share one cached Geometry instance from
     * SimplePlaneSurfaceBuilder.
     */
    val length = length

    init {
        renderStage = Renderer.Stage.Effects
    }
}
