/*
 * Pairs a mesh with an axis vector and a replaceable quaternion.
 */
package projects.tanks.resources.tank3d

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.math.Quaternion
import alternativa.math.Vector3

data class Propeller(val mesh: Mesh, val axis: Vector3, var quaternion: Quaternion)
