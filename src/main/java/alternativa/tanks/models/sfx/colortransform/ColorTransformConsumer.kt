package alternativa.tanks.models.sfx.colortransform

/**
 * A model of the same object that takes the colour transform curve, ordered by t.
 */
interface ColorTransformConsumer {
    fun initColorTransform(entries: List<ColorTransformEntry>)
}
