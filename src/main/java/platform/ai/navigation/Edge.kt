package platform.ai.navigation

import alternativa.math.Vector3

/**
 * A directed polygon edge from start to end.
 */
class Edge(val start: Vector3, val end: Vector3)
