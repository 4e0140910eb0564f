/*
 * Fixed pixel dimensions for user-title progress bars.
 */
@file:JvmName("UserTitleProgressBarKt")

package alternativa.tanks.display.usertitle.title.progressbar

const val WIDTH = 200f
const val HEIGHT = 20f
