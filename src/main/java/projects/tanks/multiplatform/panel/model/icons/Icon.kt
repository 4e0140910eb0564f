/*
 * Three icon kinds, each paired with an image in IconData.
 */
package projects.tanks.multiplatform.panel.model.icons

enum class Icon {
    CRYSTAL,
    STAR,
    SHARD
}
