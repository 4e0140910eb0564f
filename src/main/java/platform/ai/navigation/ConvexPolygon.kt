/*
 * A vertex list; PathPolygon reads neighbouring entries, and the last with the first, as edges.
 */
package platform.ai.navigation

import alternativa.math.Vector3

class ConvexPolygon(val vertices: List<Vector3>)
