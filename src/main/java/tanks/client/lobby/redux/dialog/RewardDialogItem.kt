/*
 * Builds reward dialog entries. Each factory pairs an optional caption with a single preview,
 * taken either from an image resource or from a local resource id. Count-based captions put "×"
 * before the count as returned by toFormattedString.
 */
package tanks.client.lobby.redux.dialog

import alternativa.resources.types.AbstractImageResource
import alternativa.resources.types.ImageResource
import tanks.client.lobby.redux.shop.toFormattedString

data class RewardDialogItem constructor(

    val text: String? = null,

    val previews: List<PreviewResource> = emptyList(),

    val itemId: Long? = null
) {
    companion object {
        /**
         * The caption is "×" plus the formatted count, so a count of 5 gives "×" followed by the
         * formatted 5.
         */
        fun fromCountAndResource(count: Int, previewResource: AbstractImageResource) =
            RewardDialogItem(
                "×" + count.toFormattedString(), listOf(
                    PreviewResource(previewResource = previewResource)
                )
            )

        fun fromNameAndResource(name: String, previewResource: ImageResource?) =
            RewardDialogItem(
                name, listOf(
                    PreviewResource(previewResource = previewResource)
                )
            )

        /**
         * A count of exactly 1 shows the name. Any other count, including 0, shows only the "×"
         * count and drops the name.
         */
        fun fromCountNameAndResource(count: Int, name: String, previewResource: ImageResource?) =
            RewardDialogItem(
                if (count == 1) name else "×${count.toFormattedString()}", listOf(
                    PreviewResource(previewResource = previewResource)
                )
            )

        fun fromCountAndLocalResource(count: Int, previewResourceId: Int) =
            RewardDialogItem(
                "×${count.toFormattedString()}", listOf(
                    PreviewResource(previewResourceId = previewResourceId)
                )
            )

        /**
         * This entry has no caption, and text and itemId stay null.
         */
        fun fromResource(previewResource: ImageResource) =
            RewardDialogItem(
                previews = listOf(
                    PreviewResource(previewResource = previewResource)
                )
            )

        /**
         * The preview points to a local resource id instead of a loaded image.
         */
        fun fromLocalResource(previewResourceId: Int) =
            RewardDialogItem(
                previews = listOf(
                    PreviewResource(previewResourceId = previewResourceId)
                )
            )
    }
}
