/*
 * Progress bar with a fixed size and a given fill and background color.
 */
package alternativa.tanks.display.usertitle.title.progressbar

import alternativa.tanks.display.ProgressBar

class UserTitleProgressBar(color: Int, backColor: Int) : ProgressBar(WIDTH, HEIGHT, color, backColor)
