/*
 * Builds a contact frame from a normal and collects the corner points of a box, rect or triangle
 * face, then maps them into a reference frame. Each get*Face function fills `local` of the first
 * three or four CollisionVertex entries and orders them by how the face normal points relative to
 * the separating axis. transformFaceToReferenceSpace then fills `global` from `local` and
 * `transformed` from `global`, so it must run after `local` is set. buildContactBasis stands alone
 * and writes its axes through two module-level scratch vectors.
 */
package alternativa.physics.collision.colliders

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.physics.collision.primitives.CollisionBox
import alternativa.physics.collision.primitives.CollisionRect
import alternativa.physics.collision.primitives.CollisionTriangle
import kotlin.math.abs
import kotlin.math.sqrt

// Temporary vectors for building the contact basis
@JvmField
val _basisAxisX: Vector3 = Vector3()
@JvmField
val _basisAxisY: Vector3 = Vector3()

/** 根据给定的法线构建正交基矩阵
 *
 * @param normal 单位法线向量，定义基矩阵的Z轴
 * @param basisMatrix 输出参数，存放构建结果的矩阵
 */
fun buildContactBasis(normal: Vector3, basisMatrix: Matrix4) {
    // Reuses the module-level scratch vectors, so nothing is allocated per call, but each call
    // overwrites their contents.
    val firstAxis = _basisAxisX
    val secondAxis = _basisAxisY
    // 根据normal的分量选择与X轴或Y轴正交的方向，据此计算第一轴
    if (abs(normal.x) < abs(normal.y)) {
        // 计算与(1,0,0)的正交轴
        firstAxis.x = 0f
        firstAxis.y = normal.z
        firstAxis.z = -normal.y
    } else {
        // 计算与(0,1,0)的正交轴
        firstAxis.x = -normal.z
        firstAxis.y = 0f
        firstAxis.z = normal.x
    }
    // 归一化，长度为零时取X轴方向
    val lengthSqr = firstAxis.x * firstAxis.x + firstAxis.y * firstAxis.y + firstAxis.z * firstAxis.z
    // Zero only when both components used are zero, e.g. a zero normal; y and z are then already
    // zero, so the axis becomes (1,0,0).
    if (lengthSqr == 0f) {
        firstAxis.x = 1f
    } else {
        val invLength = 1 / sqrt(lengthSqr)
        firstAxis.x = firstAxis.x * invLength
        firstAxis.y = firstAxis.y * invLength
        firstAxis.z = firstAxis.z * invLength
    }
    // 计算第二轴 (normal × firstAxis)
    secondAxis.x = normal.y * firstAxis.z - normal.z * firstAxis.y
    secondAxis.y = normal.z * firstAxis.x - normal.x * firstAxis.z
    secondAxis.z = normal.x * firstAxis.y - normal.y * firstAxis.x
    // 写入基矩阵
    basisMatrix.m00 = firstAxis.x
    basisMatrix.m10 = firstAxis.y
    basisMatrix.m20 = firstAxis.z
    basisMatrix.m01 = secondAxis.x
    basisMatrix.m11 = secondAxis.y
    basisMatrix.m21 = secondAxis.z
    basisMatrix.m02 = normal.x
    basisMatrix.m12 = normal.y
    basisMatrix.m22 = normal.z
}

/** 将面变换到给定的参考系
 *
 * @param referenceTransform 参考系变换矩阵
 * @param faceTransform 面变换矩阵
 * @param faceVertices 面顶点数组
 * @param numVertices 顶点数量
 */
internal fun transformFaceToReferenceSpace(
    referenceTransform: Matrix4,
    faceTransform: Matrix4,
    faceVertices: Array<CollisionVertex>,
    numVertices: Int
) {
    // Only the first numVertices entries are touched; numVertices must not exceed the array size.
    for (i in 0 until numVertices) {
        val vertex = faceVertices[i]
        val source: Vector3 = vertex.local
        val tempPoint: Vector3 = vertex.global
        // Applies rows 0-2 of faceTransform, including the translation m03..m23, to local to get
        // global.
        tempPoint.x =
            (faceTransform.m00 * source.x + faceTransform.m01 * source.y + faceTransform.m02 * source.z + faceTransform.m03)
        tempPoint.y =
            (faceTransform.m10 * source.x + faceTransform.m11 * source.y + faceTransform.m12 * source.z + faceTransform.m13)
        tempPoint.z =
            (faceTransform.m20 * source.x + faceTransform.m21 * source.y + faceTransform.m22 * source.z + faceTransform.m23)
        // Must follow the writes to global, since it reads global to fill transformed.
        referenceTransform.transformInverseOrtho(vertex.global, vertex.transformed)
    }
}

/** 获取给定分离轴最深面的局部空间逆时针顶点
 *
 * @param box 目标盒
 * @param axis 方向
 * @param faceSide 要获取的面的朝向
 * @param result 用于存放结果的数组
 */
internal fun getBoxFaceVerticesInCCWOrder(
    box: CollisionBox,
    axis: Vector3,
    faceSide: FaceSide,
    result: Array<CollisionVertex>
) {
    var flip: Float
    var index: Int
    var dot: Float
    var maxDot: Float
    // 找出与分离轴最平行的盒子轴
    val boxTransform = box.transform
    // Columns 0-2 of the box transform are the box axes in world space, so each dot is the
    // projection of axis onto one box axis.
    maxDot = (boxTransform.m00 * axis.x + boxTransform.m10 * axis.y + boxTransform.m20 * axis.z)
    var absMaxDot = abs(maxDot)
    dot = (boxTransform.m01 * axis.x + boxTransform.m11 * axis.y + boxTransform.m21 * axis.z)
    var absDot = abs(dot)
    // The strict comparison keeps the lower index on ties; e.g. axis (1,1,0)/√2 with an identity
    // transform picks index 0.
    if (absDot > absMaxDot) {
        index = 1
        absMaxDot = absDot
        maxDot = dot
    } else {
        index = 0
    }
    dot = (boxTransform.m02 * axis.x + boxTransform.m12 * axis.y + boxTransform.m22 * axis.z)
    absDot = abs(dot)
    if (absDot > absMaxDot) {
        index = 2
        maxDot = dot
    }
    // flip picks the face on the side axis points to, a zero maxDot gives -1, and BACK takes the
    // opposite face. Example: with an identity transform and axis (0,0,1), index is 2 and maxDot
    // is 1; FRONT puts the face at z=+halfSize.z and BACK at z=-halfSize.z.
    if (maxDot > 0f) {
        flip = 1f
    } else {
        flip = -1f
    }
    // 反转正面
    if (faceSide == FaceSide.BACK) {
        flip = -flip
    }
    val halfSize = box.halfSize
    // In each case the four corners, in listed order, wind counterclockwise about the positive
    // chosen local axis, whatever the sign of flip.
    when (index) {
        0 -> {
            val local0 = result[0].local
            local0.x = flip * halfSize.x
            local0.y = halfSize.y
            local0.z = halfSize.z
            val local1 = result[1].local
            local1.x = flip * halfSize.x
            local1.y = -halfSize.y
            local1.z = halfSize.z
            val local2 = result[2].local
            local2.x = flip * halfSize.x
            local2.y = -halfSize.y
            local2.z = -halfSize.z
            val local3 = result[3].local
            local3.x = flip * halfSize.x
            local3.y = halfSize.y
            local3.z = -halfSize.z
        }
        1 -> {
            val local0 = result[0].local
            local0.x = halfSize.x
            local0.y = flip * halfSize.y
            local0.z = halfSize.z
            val local1 = result[1].local
            local1.x = halfSize.x
            local1.y = flip * halfSize.y
            local1.z = -halfSize.z
            val local2 = result[2].local
            local2.x = -halfSize.x
            local2.y = flip * halfSize.y
            local2.z = -halfSize.z
            val local3 = result[3].local
            local3.x = -halfSize.x
            local3.y = flip * halfSize.y
            local3.z = halfSize.z
        }
        2 -> {
            val local0 = result[0].local
            local0.x = halfSize.x
            local0.y = halfSize.y
            local0.z = flip * halfSize.z
            val local1 = result[1].local
            local1.x = -halfSize.x
            local1.y = halfSize.y
            local1.z = flip * halfSize.z
            val local2 = result[2].local
            local2.x = -halfSize.x
            local2.y = -halfSize.y
            local2.z = flip * halfSize.z
            val local3 = result[3].local
            local3.x = halfSize.x
            local3.y = -halfSize.y
            local3.z = flip * halfSize.z
        }
        else -> {
            throw Error()
        }
    }
    // 调整面顶点顺序为逆时针
    if (maxDot < 0) {
        var temp = result[0]
        result[0] = result[3]
        result[3] = temp
        temp = result[1]
        result[1] = result[2]
        result[2] = temp
    }
}

/** 获取给定分离轴最深面的局部空间逆时针顶点
 *
 * @param rect 目标rect
 * @param axis 分离轴
 * @param result 结果数组
 */
internal fun getRectFaceInCCWOrder(
    rect: CollisionRect,
    axis: Vector3,
    result: Array<CollisionVertex>
) {
    // The rect lies in its local z=0 plane, and this order winds counterclockwise about local +z.
    val halfSize = rect.halfSize
    val vertex0 = result[0]
    vertex0.local.x = halfSize.x
    vertex0.local.y = halfSize.y
    vertex0.local.z = 0.0f
    val vertex1 = result[1]
    vertex1.local.x = -halfSize.x
    vertex1.local.y = halfSize.y
    vertex1.local.z = 0.0f
    val vertex2 = result[2]
    vertex2.local.x = -halfSize.x
    vertex2.local.y = -halfSize.y
    vertex2.local.z = 0.0f
    val vertex3 = result[3]
    vertex3.local.x = halfSize.x
    vertex3.local.y = -halfSize.y
    vertex3.local.z = 0.0f

    val boxTransform = rect.transform
    // Column 2 of the transform is the rect's local z axis in world space.
    val dot =
        (axis.x * boxTransform.m02 + axis.y * boxTransform.m12 + axis.z * boxTransform.m22)
    // 调整面顶点顺序为逆时针
    if (dot < 0) {
        var temp = result[0]
        result[0] = result[3]
        result[3] = temp
        temp = result[1]
        result[1] = result[2]
        result[2] = temp
    }
}

/** 获取三角形面的局部空间顶点
 *
 * @param tri 目标三角形
 * @param axis 单位向量分离轴
 * @param result 用于存放结果的数组
 */
internal fun getTriangleFaceInCCWOrder(
    tri: CollisionTriangle,
    axis: Vector3,
    result: Array<CollisionVertex>
) {
    val vertex0 = result[0]
    // Only x and y of each triangle vertex are copied and z is forced to 0, so the triangle is
    // taken to lie in its local z=0 plane.
    vertex0.local.x = tri.v0.x
    vertex0.local.y = tri.v0.y
    vertex0.local.z = 0f
    val vertex1 = result[1]
    vertex1.local.x = tri.v1.x
    vertex1.local.y = tri.v1.y
    vertex1.local.z = 0f
    val vertex2 = result[2]
    vertex2.local.x = tri.v2.x
    vertex2.local.y = tri.v2.y
    vertex2.local.z = 0f

    // 计算分离轴与面法线的点积
    val boxTransform = tri.transform
    val dot =
        axis.x * boxTransform.m02 + axis.y * boxTransform.m12 + axis.z * boxTransform.m22
    // 调整面顶点顺序为逆时针
    if (dot < 0f) {
        val temp = result[0]
        result[0] = result[2]
        result[2] = temp
    }
}
