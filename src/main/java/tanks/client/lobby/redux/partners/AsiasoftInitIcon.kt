/*
 * Redux action that bundles three image resources, the play-id, Google and Facebook icons, into
 * one dispatch.
 */
package tanks.client.lobby.redux.partners

import alternativa.resources.types.ImageResource
import com.minofen.redux.Action

internal data class AsiasoftInitIcon(
    val asiasoftPlayIdIcon: ImageResource,
    val asiasoftGoogleIcon: ImageResource,
    val asiasoftFacebookIcon: ImageResource
): Action
