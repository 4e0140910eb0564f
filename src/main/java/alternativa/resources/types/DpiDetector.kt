/*
 * Picks a density suffix string from the system display density once, and keeps it in the
 * companion object for every later call.
 */
package alternativa.resources.types

import android.content.res.Resources

class DpiDetector {
    companion object {
        private var dpiScale: String? = null

        /**
         * The first call computes the value and later calls reuse it. Thresholds are tested from
         * highest down, so densityDpi 400 fails >640 and >480 but passes >320 and gives "x25".
         */
        fun getDpiScale(): String {
            if (dpiScale == null) {
                val density: Int = Resources.getSystem().getDisplayMetrics().densityDpi

                when {
                    // Densities above 640 fall back to the base scale
                    density > 640 -> {
                        dpiScale = "x10"
                    }
                    density > 480 -> {
                        dpiScale = "x30"
                    }
                    density > 320 -> {
                        dpiScale = "x25"
                    }
                    density > 240 -> {
                        dpiScale = "x20"
                    }
                    density > 160 -> {
                        dpiScale = "x15"
                    }
                    else -> {
                        dpiScale = "x10"
                    }
                }
            }
            // This cannot be null here, because every branch of the when above assigns dpiScale.
            return dpiScale!!
        }
    }
}
