package alternativa.engine3d.loaders

/**
 * Settings for build model info.
 *
 * @param weldVertices Weld vertices.
 * @param weldDistancePrecision Precision vertex position for weld.
 * @param weldUVPrecision Precision vertex UV for weld.
 * @param calculateNormals Calculate normals (only if calculated normals is null).
 * @param smoothNormals Method smooth normals.
 * @param smoothAngle Smooth angle in radians (60 degrees by default).
 */
data class BuildModelSettings(
        val weldVertices: Boolean = false,
        val weldDistancePrecision: Int = 2,
        val weldUVPrecision: Int = 4,
        val calculateNormals: Boolean = true,
        val smoothNormals: SmoothNormalsMode = SmoothNormalsMode.NONE,
        val smoothAngle: Float = 1.0471976f
)
