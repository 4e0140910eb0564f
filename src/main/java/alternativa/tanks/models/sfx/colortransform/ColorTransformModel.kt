/*
 * When the object loads, turns the server's colour transform points into ColorTransformEntry
 * values and passes them to whichever model of the same object implements ColorTransformConsumer.
 */
package alternativa.tanks.models.sfx.colortransform

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.impl.Model
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.colortransform.ColorTransformModelBase

/**
 * Hands the object's colour transform curve, sorted by t, to the object's consumer model.
 */
class ColorTransformModel : ColorTransformModelBase(), ObjectLoadListener {
    override fun objectLoaded() {
        // sortedBy is stable, so points with equal t keep their server order.
        val entries = initParam.colorTransforms.sortedBy { it.t }.map {
            ColorTransformEntry(
                it.t,
                it.redMultiplier, it.greenMultiplier, it.blueMultiplier, it.alphaMultiplier,
                it.redOffset.toFloat(), it.greenOffset.toFloat(), it.blueOffset.toFloat(), it.alphaOffset.toFloat()
            )
        }
        // With no consumer model on the object, the entries are discarded.
        Model.currentObject.adaptOrNull(ColorTransformConsumer::class)?.initColorTransform(entries)
    }
}
