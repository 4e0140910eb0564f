/*
 * Skin preview model that adds nothing to its base class.
 */
package tanks.client.lobby.models.garage

import projects.tanks.multiplatform.garage.skins.skinpreview.SkinPreviewModelBase

class SkinPreviewModel: SkinPreviewModelBase() {
}
