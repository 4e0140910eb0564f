/*
 * Exposes a top-level start function, which Java callers see on the class SpacesModelsActivatorKt.
 */
@file:JvmName("SpacesModelsActivatorKt")

package platform.loading.init

fun AlternativaSpacesModelsStart() {
    SpacesModelsActivator().start()
}
