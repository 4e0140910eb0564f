package tanks.client.android.ui.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Последний потомок в View-группе
 */
val ViewGroup.lastChild: View
    get() = getChildAt(childCount - 1)

/**
 * Инфлейт макета в эту View-группу
 * @return вашу надутую разметку
 */
fun ViewGroup.inflate(@LayoutRes resource: Int): View {
    LayoutInflater.from(context).inflate(resource, this, true)
    // With attachToRoot, the inflater returns this group, so the new view is taken as its last
    // child.
    return lastChild
}
