package alternativa.physics.collision

import alternativa.math.AABB
import alternativa.math.Vector3

/**
 * Defines the intersection of a ray with a bounding box.
 *
 * @param origin the start point of ray
 * @param direction the direction vector of ray
 * @param aabb bounding box
 * @param result out parameter. Receives the ray parameters of the entry and exit points of the intersection with aabb;
 * if origin is in aabb, result.min < 0
 * @return true if the ray intersects aabb, otherwise false
 */
internal fun intersectRayWithAABB(origin:Vector3, direction:Vector3, aabb:AABB, result:Interval):Boolean {

    // maxIn is the latest slab entry and minOut the earliest slab exit seen so far.
    var maxIn = -Float.MAX_VALUE
    var minOut = Float.MAX_VALUE

    axes@ for (axis in 0..2) {

        var aIn = 0f
        var aOut = 0f

        when (axis) {
            0 -> {
                // Outside the slab and moving away from it, the ray cannot hit.
                if (direction.x < 0) {
                    if (origin.x < aabb.minX) {
                        return false
                    }
                }
                else if (direction.x > 0) {
                    if (origin.x > aabb.maxX) {
                        return false
                    }
                }
                else if (direction.x == 0f) {
                    // The ray is parallel to this slab
                    if (origin.x < aabb.minX || origin.x > aabb.maxX) {
                        return false
                    }
                    // A parallel ray inside the slab puts no limit on the interval.
                    continue@axes
                }
                aIn = (aabb.minX - origin.x)/direction.x
                aOut = (aabb.maxX - origin.x)/direction.x
            }
            1 -> {
                if (direction.y < 0) {
                    if (origin.y < aabb.minY) {
                        return false
                    }
                }
                else if (direction.y > 0) {
                    if (origin.y > aabb.maxY) {
                        return false
                    }
                }
                else if (direction.y == 0f) {
                    // The ray is parallel to this slab
                    if (origin.y < aabb.minY || origin.y > aabb.maxY) {
                        return false
                    }
                    continue@axes
                }
                aIn = (aabb.minY - origin.y)/direction.y
                aOut = (aabb.maxY - origin.y)/direction.y
            }
            2 -> {
                if (direction.z < 0) {
                    if (origin.z < aabb.minZ) {
                        return false
                    }
                }
                else if (direction.z > 0) {
                    if (origin.z > aabb.maxZ) {
                        return false
                    }
                }
                else if (direction.z == 0f) {
                    // The ray is parallel to this slab
                    if (origin.z < aabb.minZ || origin.z > aabb.maxZ) {
                        return false
                    }
                    continue@axes
                }
                aIn = (aabb.minZ - origin.z)/direction.z
                aOut = (aabb.maxZ - origin.z)/direction.z
            }
        }

        // A negative direction gives aIn > aOut, so the two are swapped.
        if (aIn < aOut) {
            if (aIn > maxIn) {
                maxIn = aIn
            }
            if (aOut < minOut) {
                minOut = aOut
            }
        }
        else {
            if (aOut > maxIn) {
                maxIn = aOut
            }
            if (aIn < minOut) {
                minOut = aIn
            }
        }

        // Disjoint slab intervals mean a miss.
        if (minOut < maxIn) {
            return false
        }
    }

    // minOut is never negative, thanks to the early returns. If every direction component is zero,
    // the result is the full ±Float.MAX_VALUE range.
    result.min = maxIn
    result.max = minOut
    return true
}
