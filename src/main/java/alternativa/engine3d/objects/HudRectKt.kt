/*
 * Extension helpers that place and size any HudRect by writing its x, y, width and height. They
 * read the other rectangle but change only the receiver. They treat y as the top edge and y +
 * height as the bottom, so positive offsets move right or down.
 */
@file:JvmName("HudRectKt")

package alternativa.engine3d.objects

fun HudRect.setPosition(x: Float, y: Float) {
    this.x = x
    this.y = y
}

fun HudRect.setPosition(x: Int, y: Int) {
    this.x = x.toFloat()
    this.y = y.toFloat()
}

val HudRect.centerX: Float get() = x + width * 0.5f
val HudRect.centerY: Float get() = y + height * 0.5f

fun HudRect.setSize(width: Float, height: Float) {
    this.width = width
    this.height = height
}

fun HudRect.setSize(size: Float) {
    width = size
    height = size
}

fun HudRect.setSize(width: Int, height: Int) {
    this.width = width.toFloat()
    this.height = height.toFloat()
}

fun HudRect.setRectPositionAndSize(x: Int, y: Int, width: Int, height: Int) {
    setPosition(x, y)
    setSize(width, height)
}

fun HudRect.alignCenter(other: HudRect) {
    // Example: other x=100, width=200 and own width 50 give x = 100 + 75 = 175, so both are
    // centred at 200.
    x = other.x + (other.width - width) * 0.5f
    y = other.y + (other.height - height) * 0.5f
}

fun HudRect.alignCenterX(other: HudRect) {
    x = other.x + (other.width - width) * 0.5f
}

fun HudRect.alignCenterY(other: HudRect) {
    y = other.y + (other.height - height) * 0.5f
}

fun HudRect.alignCenterY(upper: HudRect, lower: HudRect) {
    // Centres in the gap between upper's bottom and lower's top. Upper y=0 and height=20 with
    // lower y=60 give a centre of 40, so a rect of height 10 gets y=35.
    alignCenterY((upper.y + upper.height + lower.y) * 0.5f)
}

fun HudRect.alignCenter(centerX: Float, centerY: Float) {
    x = centerX - width * 0.5f
    y = centerY - height * 0.5f
}

fun HudRect.alignCenterX(centerX: Float) {
    x = centerX - width * 0.5f
}

fun HudRect.alignCenterY(centerY: Float) {
    y = centerY - height * 0.5f
}

fun HudRect.alignLeftToRight(other: HudRect, offset: Float = 0f) {
    x = other.x + other.width + offset
}

fun HudRect.alignBottomToBottom(other: HudRect, offset: Float = 0f) {
    y = other.y + other.height - this.height + offset
}

fun HudRect.alignBottom(bottomY: Float, offset: Float = 0f) {
    y = bottomY - this.height + offset
}

fun HudRect.alignTopToBottom(other: HudRect, offset: Float = 0f) {
    y = other.y + other.height + offset
}

fun HudRect.alignTopToTop(other: HudRect, offset: Float = 0f) {
    y = other.y + offset
}
