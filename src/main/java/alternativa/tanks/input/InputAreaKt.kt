/*
 * Lets a PointerPosition be tested against an area, with `in` or contains, using its x and y.
 */
package alternativa.tanks.input

operator fun InputArea.contains(position: PointerPosition) = contains(position.x, position.y)
