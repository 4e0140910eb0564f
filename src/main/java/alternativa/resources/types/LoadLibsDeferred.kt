/*
 * Suspend extension that passes map library names straight to loadLibs.
 */
package alternativa.resources.types

suspend fun MapResourceLoader.loadLibsDeferrable(mapLibNames: List<String>): MapResourceLoader.PropLibs =
    loadLibs(mapLibNames)
