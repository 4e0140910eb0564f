/*
 * Implemented by objects that expose their input rectangle as a RectF.
 */
package alternativa.tanks.input

import android.graphics.RectF

interface InputRectArea {
    val inputRect: RectF
}
