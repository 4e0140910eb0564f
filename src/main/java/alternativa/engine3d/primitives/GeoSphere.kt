/*
 * A mesh built by GeoSphereBuilder from the radius, segment count and reverse flag.
 */
package alternativa.engine3d.primitives

import alternativa.engine3d.objects.mesh.Mesh

class GeoSphere(
    radius: Float = 100f,
    segments: Int = 2,
    reverse: Boolean = false
) : Mesh(GeoSphereBuilder.createSurface(radius, segments, reverse))
