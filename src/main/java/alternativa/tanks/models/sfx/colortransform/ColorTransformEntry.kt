package alternativa.tanks.models.sfx.colortransform

/**
 * One point of a colour transform curve: the transform that holds at position t (0..1).
 */
class ColorTransformEntry(
    val t: Float,
    val redMultiplier: Float,
    val greenMultiplier: Float,
    val blueMultiplier: Float,
    val alphaMultiplier: Float,
    val redOffset: Float,
    val greenOffset: Float,
    val blueOffset: Float,
    val alphaOffset: Float
)
