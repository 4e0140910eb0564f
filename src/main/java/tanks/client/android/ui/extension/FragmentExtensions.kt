/*
 * Child-fragment and view helpers for a Fragment: transactions go through childFragmentManager,
 * and views are looked up in the fragment's root view.
 */
package tanks.client.android.ui.extension

import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.LazyThreadSafetyMode

/**
 * Замещение фрагмента во фрагмент-контейнере
 */
fun Fragment.replace(@IdRes containerResId: Int, fragment: Fragment){
    // Does nothing when the fragment has no view yet or the id is not found.
    val container = view?.findViewById<ViewGroup>(containerResId) ?: return
    replace(container, fragment)
}

/**
 * Замещение фрагмента во фрагмент-контейнере
 */
fun Fragment.replace(container: ViewGroup, fragment: Fragment){
    // commit() only schedules the change, so the fragment is not attached yet when this returns.
    childFragmentManager.beginTransaction().replace(container.id, fragment).commit()
}

/**
 * Удаление фрагмента из фрагмент-контейнера
 */
fun Fragment.removeFragment(@IdRes containerResId: Int){
    val fragment = childFragmentManager.findFragmentById(containerResId)
    if(fragment != null) {
        childFragmentManager.beginTransaction().remove(fragment).commit()
    }
}

/**
 * Удаление фрагмента из фрагмент-контейнера
 */
fun Fragment.removeFragment(container: ViewGroup){
    removeFragment(container.id)
}

fun <T : View> Fragment.lazyView(@IdRes viewId: Int) =
    lazy(LazyThreadSafetyMode.NONE) {
        // Looked up once on first read and cached without locking, so a view that is recreated
        // later is not seen.
        view?.findViewById<View>(viewId) as T
    }

fun <T : View> Fragment.lazyViewNullable(@IdRes viewId: Int) =
    lazy(LazyThreadSafetyMode.NONE) {
        view?.findViewById<View>(viewId) as? T
    }
