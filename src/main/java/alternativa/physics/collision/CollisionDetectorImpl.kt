/*
 * Finds contacts between moving bodies and a fixed set of static shapes, and casts rays against
 * both. setCollisionGeometry attaches every static shape to one shared immovable body and builds a
 * kd-tree and a uniform grid from them; queries read whichever structure was built last. Contact
 * queries check each body against static shapes found in the grid cells its AABB covers, then
 * against every later body in the list, and choose a narrow-phase collider by OR-ing the two shape
 * type bits. Static raycasts walk the grid for rays shorter than one grid cell and the kd-tree
 * otherwise, and the combined raycast keeps the nearer of the static and dynamic hits. Each query
 * bumps serialId and stamps shapes with it, so a shape listed in several cells is handled once,
 * and the instance scratch fields are reused, so one query must finish before another starts.
 */
package alternativa.physics.collision

import alternativa.math.AABB
import alternativa.math.Vector3
import alternativa.math.overlap
import alternativa.physics.Body
import alternativa.physics.BodyContact
import alternativa.physics.ShapeContact
import alternativa.physics.collision.colliders.BoxBoxCollider
import alternativa.physics.collision.colliders.BoxRectCollider
import alternativa.physics.collision.colliders.BoxSphereCollider
import alternativa.physics.collision.colliders.BoxTriangleCollider
import alternativa.physics.collision.colliders.SphereSphereCollider
import alternativa.physics.collision.grid.UniformGrid
import alternativa.physics.collision.types.RayHit
import alternativa.physics.modifiers.DefaultPhysicsModifier
import alternativa.utils.timer

class CollisionDetectorImpl : CollisionDetector {
    /**
     * Incremented once per query. A shape whose serialId equals the current value has already been
     * visited in this query.
     */
    private var serialId = 0
    /**
     * Keyed by the OR of two shape type bits, so the key does not depend on pair order. A pair
     * with no registered key, such as sphere with rect (2 or 4 = 6), makes getValue throw.
     */
    private val colliders = LinkedHashMap<Int, Collider>()
    /**
     * Stays KdNode.NULL until setCollisionGeometry builds a tree.
     */
    var tree: KdNode = KdNode.NULL
        private set
    var grid: UniformGrid = UniformGrid.NULL
        private set
    private val gridRaycaster = GridRaycaster()

    /**
     * Shared accumulator for narrow-phase output. It is cleared after each use, so it is empty
     * again when the contact methods return.
     */
    private val shapeContacts = ArrayList<ShapeContact>()
    /**
     * Owner of every static shape. Because all static shapes share it, the same-body check in
     * getContacts skips static-static pairs.
     */
    private val staticBody = Body(1f, Vector3(1f, 1f, 1f), DefaultPhysicsModifier())

    init {
        staticBody.movable = false
        // shape type bits: box 1, sphere 2, rect 4, triangle 8
        setCollider(1, 1, BoxBoxCollider(COLLIDER_EPSILON))
        setCollider(1, 4, BoxRectCollider(COLLIDER_EPSILON))
        setCollider(1, 8, BoxTriangleCollider(COLLIDER_EPSILON))
        setCollider(1, 2, BoxSphereCollider())
        setCollider(2, 2, SphereSphereCollider(COLLIDER_EPSILON))
    }

    private fun setCollider(type1: Int, type2: Int, collider: Collider) {
        colliders[type1 or type2] = collider
    }

    /**
     * Returns the leaves in depth-first order, left subtree before right.
     */
    fun getLeafNodes(): List<KdNode> {
        val collector = ArrayList<KdNode>()
        collectLeafNodes(tree, collector)
        return collector
    }

    private fun collectLeafNodes(node: KdNode, collector: MutableList<KdNode>) {
        // A node with either child missing counts as a leaf, and its other child is not visited.
        if (node.left == null || node.right == null) {
            collector.add(node)
        } else {
            collectLeafNodes(node.left, collector)
            collectLeafNodes(node.right, collector)
        }
    }

    /**
     * The body assignment and bound alignment run before either build, so the tree and the grid
     * both see the aligned bounds and the same owner.
     */
    override fun setCollisionGeometry(shapes: List<CollisionShape>, allowEarlyExitOnBuildKdTree: Boolean) {
        val numShapes = shapes.size
        for (i in 0 until numShapes) {
            shapes[i].body = staticBody
        }
        alightShapeBounds(shapes)
        var startTime = timer
        tree = buildTree(shapes, allowEarlyExitOnBuildKdTree)
        println("Kd-tree build time: ${timer - startTime}")
        startTime = timer
        // A cell size of 300 also sets the raycastStatic threshold: rays shorter than 300 walk the
        // grid.
        grid = UniformGrid(300f, shapes)
        println("Grid build time: ${timer - startTime}")
    }

    private fun alightShapeBounds(shapes: List<CollisionShape>) {
        for (axis in 0 until 3) {
            alignShapeBounds(shapes, axis, 0.1f)
        }
    }

    /**
     * Each body is paired only with bodies at higher indices, so every unordered pair is tested
     * once. With three bodies the pairs are (0,1), (0,2) and (1,2).
     */
    override fun getBodyContacts(bodies: List<Body>, contacts: MutableList<BodyContact>) {
        val numBodies = bodies.size
        for (i in 0 until numBodies) {
            val b1 = bodies[i]
            getContactsWithStatic(b1, contacts)
            getContactsWithOtherBodies(b1, bodies, i + 1, contacts)
        }
    }

    /**
     * Collects all contacts between the body and static shapes into a single BodyContact whose
     * second body is staticBody. Trigger contacts are kept on this path, and only the listener is
     * notified.
     */
    private fun getContactsWithStatic(body: Body, contacts: MutableList<BodyContact>) {
        serialId++
        val aabb = body.aabb
        // The mark is fixed before the cell walk, so shapes stamped earlier in this walk are
        // skipped in later cells.
        val mark = serialId
        val grid = grid
        // Converts the body AABB into an inclusive range of grid cell indices on each axis.
        val minX = grid.getMinIndexX(aabb.minX)
        val minY = grid.getMinIndexY(aabb.minY)
        val minZ = grid.getMinIndexZ(aabb.minZ)
        val maxX = grid.getMaxIndexX(aabb.maxX)
        val maxY = grid.getMaxIndexY(aabb.maxY)
        val maxZ = grid.getMaxIndexZ(aabb.maxZ)
        for (x in minX..maxX) {
            for (y in minY..maxY) {
                for (z in minZ..maxZ) {
                    val index = grid.getIndex1D(x, y, z)
                    val cellShapes = grid.cells[index].shapes

                    for (j in cellShapes.indices) {
                        val s2 = cellShapes[j]

                        if (s2.serialId == mark) {
                            continue
                        }

                        s2.serialId = mark

                        val boxes = body.collisionShapes
                        val n = boxes.size
                        for (i2 in 0 until n) {
                            val s1 = boxes[i2]
                            // shapeContacts accumulates across the whole walk, so the size before
                            // the call shows whether this pair added any contacts.
                            val previousShapeContactCount = shapeContacts.size
                            getContacts(s1, s2, shapeContacts)
                            if (shapeContacts.size > previousShapeContactCount && s1.isTrigger) {
                                body.collisionListener?.onCollision(s1, s2)
                            }
                        }
                    }
                }
            }
        }
        // Only creates a BodyContact when something touched. The shared list is then cleared for
        // the next body.
        if (!shapeContacts.isEmpty()) {
            val contact = BodyContact.create()
            contact.body1 = body
            contact.body2 = staticBody
            contact.setShapeContacts(shapeContacts)
            contacts.add(contact)
            shapeContacts.clear()
        }
    }

    /**
     * Uses a coarse body AABB test, then tests every shape pair. Each shape pair that produces
     * contacts becomes its own BodyContact, so two bodies touching through two shape pairs yield
     * two BodyContacts.
     */
    private fun getContactsWithOtherBodies(b1: Body, bodies: List<Body>, nextBodyIndex: Int, bodyContacts: MutableList<BodyContact>) {
        val numBodies = bodies.size
        for (j in nextBodyIndex until numBodies) {
            val b2 = bodies[j]
            if (overlap(b1.aabb, b2.aabb, AABB_EPSILON)) {
                val b1Boxes = b1.collisionShapes
                val numB1Boxes = b1Boxes.size
                for (k in 0 until numB1Boxes) {
                    val s1 = b1Boxes[k]
                    val b2Boxes = b2.collisionShapes
                    val numB2Boxes = b2Boxes.size
                    for (l in 0 until numB2Boxes) {
                        val s2 = b2Boxes[l]
                        getContacts(s1, s2, shapeContacts)
                        if (!shapeContacts.isEmpty()) {
                            // Both trigger sides are notified, with the shape order swapped for
                            // b2. The pair is dropped if either trigger asks to discard, and a
                            // non-trigger s1 contributes false.
                            var discardTriggerCollision: Boolean
                            discardTriggerCollision = if (s1.isTrigger) {
                                b1.collisionListener?.onCollision(s1, s2)
                                s1.discardTriggerCollision
                            } else {
                                false
                            }
                            if (s2.isTrigger) {
                                b2.collisionListener?.onCollision(s2, s1)
                                discardTriggerCollision = discardTriggerCollision || s2.discardTriggerCollision
                            }
                            // Discarded contacts are disposed instead of being attached to a
                            // BodyContact.
                            if (discardTriggerCollision) {
                                for (i in shapeContacts.indices) {
                                    shapeContacts[i].dispose()
                                }
                            } else {
                                val contact = BodyContact.create()
                                contact.body1 = b1
                                contact.body2 = b2
                                contact.setShapeContacts(shapeContacts)
                                bodyContacts.add(contact)
                            }
                            shapeContacts.clear()
                        }
                    }
                }
            }
        }
    }

    override fun getContacts(shape1: CollisionShape, shape2: CollisionShape, contacts: MutableList<ShapeContact>) {
        // `and` binds tighter than `==`, so each side tests (group and mask) == 0. Both directions
        // must pass: group 1 with mask 2 against group 2 with mask 1 passes.
        if ((shape1.collisionGroup and shape2.collisionMask == 0) || (shape2.collisionGroup and shape1.collisionMask == 0)) {
            return
        }
        // Skips shapes of the same body, including any two static shapes, since they share
        // staticBody.
        if (shape1.body == shape2.body) {
            return
        }
        // Broad-phase AABB test with a 0.01 tolerance before the narrow-phase collider runs.
        if (overlap(shape1.aabb, shape2.aabb, AABB_EPSILON)) {
            colliders.getValue(shape1.type or shape2.type).getContacts(shape1, shape2, contacts)
        }
    }

    /**
     * Appends contacts between one shape and every static shape in its covered cells to the
     * caller's list, using the same mark scheme as getContactsWithStatic.
     */
    override fun getStaticContacts(shape: CollisionShape, contacts: MutableList<ShapeContact>) {
        serialId++

        val aabb = shape.aabb
        val mark = serialId
        val grid = grid
        val minX = grid.getMinIndexX(aabb.minX)
        val minY = grid.getMinIndexY(aabb.minY)
        val minZ = grid.getMinIndexZ(aabb.minZ)
        val maxX = grid.getMaxIndexX(aabb.maxX)
        val maxY = grid.getMaxIndexY(aabb.maxY)
        val maxZ = grid.getMaxIndexZ(aabb.maxZ)

        var x = minX
        while (x <= maxX) {
            var y = minY
            while (y <= maxY) {
                var z = minZ
                while (z <= maxZ) {
                    val index = grid.getIndex1D(x, y, z)
                    val cellShapes = grid.cells[index].shapes

                    val numCellShapes = cellShapes.size
                    for (j in 0 until numCellShapes) {
                        val other = cellShapes[j]

                        if (other.serialId == mark) {
                            continue
                        }
                        other.serialId = mark

                        getContacts(shape, other, contacts)
                    }
                    z++
                }
                y++
            }
            x++
        }
    }

    /**
     * Applies the same filters as getContacts, but asks the collider only for a yes/no answer.
     */
    override fun haveCollision(shape1: CollisionShape, shape2: CollisionShape): Boolean {
        if ((shape1.collisionGroup and shape2.collisionMask == 0) || (shape2.collisionGroup and shape1.collisionMask == 0)) {
            return false
        }
        if (shape1.body == shape2.body) {
            return false
        }
        if (!overlap(shape1.aabb, shape2.aabb, AABB_EPSILON)) {
            return false
        }

        return colliders.getValue(shape1.type or shape2.type).haveCollision(shape1, shape2)
    }

    /**
     * Returns at the first static hit. Shapes left unstamped do not matter because the next query
     * uses a new mark.
     */
    override fun hasStaticCollision(shape: CollisionShape): Boolean {
        serialId++

        val aabb = shape.aabb
        val mark = serialId
        val grid = grid
        val minX = grid.getMinIndexX(aabb.minX)
        val minY = grid.getMinIndexY(aabb.minY)
        val minZ = grid.getMinIndexZ(aabb.minZ)
        val maxX = grid.getMaxIndexX(aabb.maxX)
        val maxY = grid.getMaxIndexY(aabb.maxY)
        val maxZ = grid.getMaxIndexZ(aabb.maxZ)

        for (x in minX..maxX) {
            for (y in minY..maxY) {
                for (z in minZ..maxZ) {
                    val index = grid.getIndex1D(x, y, z)
                    val cellShapes = grid.cells[index].shapes
                    val numCellShapes = cellShapes.size
                    for (j in 0 until numCellShapes) {
                        val other = cellShapes[j]
                        if (other.serialId == mark) {
                            continue
                        }
                        other.serialId = mark
                        if (haveCollision(shape, other)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * The caller supplies the mark. A value that is not freshly incremented would skip shapes
     * stamped by an earlier query.
     */
    private inline fun forEachShapeInGridCells(aabb: AABB, serialId: Int, block: (CollisionShape) -> Unit) {
        val grid = grid
        val minX = grid.getMinIndexX(aabb.minX)
        val minY = grid.getMinIndexY(aabb.minY)
        val minZ = grid.getMinIndexZ(aabb.minZ)
        val maxX = grid.getMaxIndexX(aabb.maxX)
        val maxY = grid.getMaxIndexY(aabb.maxY)
        val maxZ = grid.getMaxIndexZ(aabb.maxZ)

        for (x in minX..maxX) {
            for (y in minY..maxY) {
                for (z in minZ..maxZ) {
                    val index = grid.getIndex1D(x, y, z)
                    for (shape in grid.cells[index].shapes) {
                        if (shape.serialId != serialId) {
                            shape.serialId = serialId
                            block(shape)
                        }
                    }
                }
            }
        }
    }

    /**
     * The static hit goes into result and the dynamic hit into _rayHit. On equal t the static hit
     * is kept because the test is strict. For example, static t = 5 and dynamic t = 3 copies the
     * dynamic hit.
     */
    override fun raycast(bodies: List<Body>, origin: Vector3, direction: Vector3, length: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter?): Boolean {
        val staticRayIsHit = raycastStatic(origin, direction, length, collisionGroup, result, filter)
        val dynamicRayIsHit = raycastDynamic(bodies, origin, direction, length, collisionGroup, _rayHit, filter)
        if (dynamicRayIsHit || staticRayIsHit) {
            if (dynamicRayIsHit && staticRayIsHit) {
                if (result.t > _rayHit.t) {
                    result.copy(_rayHit)
                }
            } else if (!staticRayIsHit) {
                result.copy(_rayHit)
            }
            // Clears the scratch hit after use, but only on the hit path.
            _rayHit.clear()
            return true
        }
        return false
    }

    /**
     * Tests every body linearly and keeps the nearest shape hit, with t in ray-parameter units
     * (hit point = origin + direction * t). Only the shape's mask is checked against
     * collisionGroup, and the filter decides per body.
     */
    override fun raycastDynamic(bodies: List<Body>, origin: Vector3, direction: Vector3, length: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter?): Boolean {
        val rx = origin.x + direction.x * length
        val ry = origin.y + direction.y * length
        val rz = origin.z + direction.z * length
        // The box spans the segment's endpoints. Origin (0,0,0), direction (1,-1,0) and length 10
        // give x in [0,10] and y in [-10,0].
        _rayAABB.minX = Math.min(origin.x, rx)
        _rayAABB.maxX = Math.max(origin.x, rx)
        _rayAABB.minY = Math.min(origin.y, ry)
        _rayAABB.maxY = Math.max(origin.y, ry)
        _rayAABB.minZ = Math.min(origin.z, rz)
        _rayAABB.maxZ = Math.max(origin.z, rz)

        var hitShape = CollisionShape.NULL
        var hitNormalX = 0.0f
        var hitNormalY = 0.0f
        var hitNormalZ = 0.0f
        var distance = length
        val numBodies = bodies.size
        for (i in 0 until numBodies) {
            val body = bodies[i]
            if (!overlap(_rayAABB, body.aabb, 0.0f)) {
                continue
            }

            val numShapes = body.collisionShapes.size
            for (j in 0 until numShapes) {
                val shape = body.collisionShapes[j]
                if (shape.collisionMask and collisionGroup != 0
                        && overlap(_rayAABB, shape.aabb, 0.0f)
                        && (filter == null || filter.considerBody(body))) {
                    // Counts only shapes that passed the mask, AABB and filter checks and are
                    // actually ray-tested.
                    ++result.visitedShapesCount
                    val d = shape.raycast(origin, direction, RAYCAST_EPSILON, _normal)
                    if (d >= 0.0f && d < distance) {
                        distance = d
                        hitShape = shape
                        hitNormalX = _normal.x
                        hitNormalY = _normal.y
                        hitNormalZ = _normal.z
                    }
                }
            }
        }
        // distance starts at length and only shrinks on a hit below it, so an unchanged distance
        // means no hit.
        if (distance >= length) {
            return false
        }
        result.t = distance
        result.shape = hitShape
        result.normal.init(hitNormalX, hitNormalY, hitNormalZ)
        result.position.initRayPoint(origin, direction, distance)

        return true
    }

    /**
     * Orders a and b into the min and max of one axis; setValuesY and setValuesZ do the same for
     * their axes.
     */
    private fun setValuesX(aabb: AABB, a: Float, b: Float) {
        aabb.minX = Math.min(a, b)
        aabb.maxX = Math.max(a, b)
    }

    private fun setValuesY(aabb: AABB, a: Float, b: Float) {
        aabb.minY = Math.min(a, b)
        aabb.maxY = Math.max(a, b)
    }

    private fun setValuesZ(aabb: AABB, a: Float, b: Float) {
        aabb.minZ = Math.min(a, b)
        aabb.maxZ = Math.max(a, b)
    }

    override fun raycastStatic(origin: Vector3, direction: Vector3, length: Float, collisionGroup: Int, result: RayHit, filter: IRayCollisionFilter?): Boolean {
        // A length of exactly the cell size goes to the kd-tree.
        if (length < grid.cellSize) {
            return raycastStaticByGrid(origin, direction, length, collisionGroup, filter, result)
        } else {
            return raycastStaticByKdTree(origin, direction, length, collisionGroup, filter, result)
        }
    }

    /**
     * Clips the ray against the root AABB to get entry and exit parameters. Negative entry is
     * clamped to 0, and the ray is rejected if it enters beyond rayLength or exits behind the
     * origin. For example, interval (-2, 8) with length 5 continues with min 0 and max 8.
     */
    private fun raycastStaticByKdTree(origin: Vector3, direction: Vector3, rayLength: Float, collisionGroup: Int, filter: IRayCollisionFilter?, result: RayHit): Boolean {
        result.visitedNodesCount = 0
        result.visitedPlanarNodesCount = 0
        result.visitedShapesCount = 0

        if (!intersectRayWithAABB(origin, direction, tree.aabb, _interval)) {
            return false
        }
        val min = Math.max(_interval.min, 0f)
        val max = _interval.max
        if (min > rayLength || max < 0f) {
            return false
        }

        // A fresh mark lets leaves detect shapes already tested in an earlier leaf during this
        // raycast.
        serialId++
        _raycastData.closestHitTime = Float.MAX_VALUE
        _raycastData.visitedNodesCount = 0
        _raycastData.repeatedShapesCount = 0
        _raycastData.visitedPlanarNodesCount = 0
        _raycastData.visitedShapesCount = 0

        _ray.origin.init(origin)
        _ray.direction.init(direction)
        _ray.length = rayLength
        // max is not cut to rayLength here. The length limit is applied per hit in the leaf test.
        val isHit = intersectRayWithNode(tree, _ray, collisionGroup, min, max, _raycastData, filter)

        if (isHit) {
            result.t = _raycastData.closestHitTime
            result.normal.init(_raycastData.closestHitNormal)
            result.shape = _raycastData.closestHitShape

            // calculate hit position
            val position = result.position
            position.init(origin)
            val t = _raycastData.closestHitTime
            position.x += direction.x * t
            position.y += direction.y * t
            position.z += direction.z * t
        }

        // Drops the shape reference so the shared scratch data holds no shape between queries.
        _raycastData.closestHitShape = CollisionShape.NULL

        // copy statistics
        result.visitedNodesCount = _raycastData.visitedNodesCount
        result.visitedPlanarNodesCount = _raycastData.visitedPlanarNodesCount
        result.visitedShapesCount = _raycastData.visitedShapesCount
        result.repeatedShapesCount = _raycastData.repeatedShapesCount

        return isHit
    }

    /**
     * Recursive front-to-back traversal over the parameter span [tIn, tOut] that the ray spends
     * inside node. Returns true when a hit at or before tOut is recorded in raycastData.
     */
    private fun intersectRayWithNode(node: KdNode, ray: Ray, collisionGroup: Int, tIn: Float, tOut: Float, raycastData: InternalRaycastData, filter: IRayCollisionFilter?): Boolean {
        raycastData.visitedNodesCount++
        if (node.left != null && node.right != null) {
            if (node.isPlanar) {
                raycastData.visitedPlanarNodesCount++

                if (tIn != tOut) {
                    // A planar node must be entered and left at the same parameter; any other span
                    // is treated as an error.
                    throw IllegalStateException(
                            "Wrong planar node times: ($tIn, $tOut) delta: (${tOut - tIn}), aabb size: ${node.aabb.size}")
                }

                // _rayPoint = ray.origin + ray.direction * tIn
                initRayPoint(ray.origin, ray.direction, tIn, _rayPoint)

                // Descends by which side of each split the single ray point lies on, with no
                // further time tests, until it reaches a leaf.
                var curr = if (axes[node.splitAxis].getComponent(_rayPoint) < node.splitValue) node.left else node.right
                var next: KdNode

                do {
                    raycastData.visitedPlanarNodesCount++

                    if (curr.left == null || curr.right == null) break
                    raycastData.visitedNodesCount++

                    next = if (axes[curr.splitAxis].getComponent(_rayPoint) < curr.splitValue) curr.left else curr.right
                    curr = next
                } while (true)

                return intersectRayWithNode(curr, ray, collisionGroup, tIn, tOut, raycastData, filter)
            } else {
                // If the ray is parallel to the splitting plane, then there will only be intersection with the part of the tree lying on the same side of the plane that the viewpoint is on.
                val rayDirComponent = axes[node.splitAxis].getComponent(ray.direction)
                when {
                    // A direction component of exactly zero is treated as parallel. This keeps
                    // getIntersectionTime from dividing by zero; the origin's side of the plane
                    // picks the only child searched.
                    rayDirComponent == 0f -> {
                        // ray is parallel to split plane
                        // calculate side of the viewpoint
                        val side = axes[node.splitAxis].getComponent(ray.origin) < node.splitValue
                        // Side is decided strictly below splitValue, so an origin lying exactly on
                        // the plane goes right.
                        return intersectRayWithNode(if (side) node.left else node.right, ray, collisionGroup, tIn, tOut, raycastData, filter)
                    }
                    else -> {
                        val t: Float

                        // With split 10, origin component 0 and direction component 2, the
                        // crossing is at t = 5.
                        t = getIntersectionTime(axes[node.splitAxis], ray.origin, node.splitValue, rayDirComponent)
                        // The negated test also sends a NaN t here. The child containing the entry
                        // point then receives the whole span.
                        if (!(t >= tIn && t <= tOut)) {  // Ray does not cross the splitting plane inside [tIn, tOut]

                            initRayPoint(ray.origin, ray.direction, tIn, _rayPoint)

                            return intersectRayWithNode(
                                    if (axes[node.splitAxis].getComponent(_rayPoint) < node.splitValue) node.left else node.right,
                                    ray, collisionGroup, tIn, tOut, raycastData, filter)
                        } else {

                            // Ray crosses splitting plane
                            val leftChild: KdNode
                            val rightChild: KdNode
                            // A positive direction component means the ray starts on the lower
                            // side, so left is the near child. Otherwise the roles swap.
                            if (axes[node.splitAxis].getComponent(ray.direction) > 0.0f) {
                                leftChild = node.left
                                rightChild = node.right
                            } else {
                                leftChild = node.right
                                rightChild = node.left
                            }

                            // Near side of the splitting plane first
                            if (intersectRayWithNode(leftChild, ray, collisionGroup, tIn, t, raycastData, filter)) {
                                // A hit found in the near half at or before the split time cannot
                                // be beaten by the far half. A near-half hit past t, such as 7
                                // with split at 5, lies in the far region, so the far half is
                                // still searched.
                                if (raycastData.closestHitTime <= t) {
                                    return true
                                }
                            }

                            // Then the far side
                            return if (intersectRayWithNode(rightChild, ray, collisionGroup, t, tOut, raycastData, filter)) {
                                // Even when a far hit is found, true is returned only if the
                                // closest hit lies within this node's span.
                                raycastData.closestHitTime <= tOut
                            } else {
                                false
                            }
                        }
                    }
                }
            }
        } else {
            var raycastResult = false
            // Leaf node
            val shapes = node.shapes
            val n = shapes.size
            for (i in 0 until n) {
                val shape = shapes[i]

                raycastData.visitedShapesCount++

                // check if shape in raycast was visited
                if (shape.serialId != serialId) {
                    shape.serialId = serialId
                } else if (raycastData.closestHitShape == shape) {
                    raycastResult = true
                    raycastData.repeatedShapesCount++
                }

                if (shape.collisionMask and collisionGroup == 0) {
                    continue
                }

                val t = shape.raycast(ray.origin, ray.direction, 0.01f, _normal)
                if (t >= 0) {
                    // collision shape is hit
                    val hitTime = if (node.isPlanar) tIn else t // for planar nodes always tIn
                    // Ties are accepted with <=, so a later shape at the same time replaces the
                    // earlier one.
                    if (hitTime < ray.length && hitTime <= raycastData.closestHitTime) {
                        if (filter == null || filter.considerBody(shape.body)) {
                            // found new closest point of intersect for the ray
                            raycastData.closestHitTime = hitTime
                            raycastData.closestHitNormal.init(_normal)
                            raycastData.closestHitShape = shape
                            raycastResult = true
                        }
                    }
                }
            }
            return raycastResult
        }
    }

    private fun initRayPoint(origin: Vector3, direction: Vector3, length: Float, result: Vector3) {
        result.x = origin.x + direction.x * length
        result.y = origin.y + direction.y * length
        result.z = origin.z + direction.z * length
    }

    /**
     * Returns the ray parameter where the axis component reaches the plane. Plane 10, origin
     * component 4 and direction component -2 give t = -3, which is behind the origin.
     */
    private fun getIntersectionTime(accessor: Axis, rayOrigin: Vector3, planePointComponent: Float, rayDirectionComponent: Float): Float {
        return (planePointComponent - accessor.getComponent(rayOrigin)) / rayDirectionComponent
    }

    /**
     * The hit is written into the scratch _rayHit, and only the boolean reaches the caller.
     */
    override fun raycastStatic(origin: Vector3, direction: Vector3, length: Float, collisionGroup: Int, filter: IRayCollisionFilter?): Boolean {
        return raycastStatic(origin, direction, length, collisionGroup, _rayHit, filter)
    }

    private fun raycastStaticByGrid(rayOrigin: Vector3, rayDirection: Vector3, rayLength: Float, collisionGroup: Int, filter: IRayCollisionFilter?, result: RayHit): Boolean {
        // The new mark is handed to gridRaycaster, which stamps shapes as it visits cells.
        val serialId = ++this.serialId
        gridRaycaster.init(serialId, rayOrigin, rayDirection, rayLength, collisionGroup, filter)
        grid.walkRayCells(rayOrigin, rayDirection, rayLength, gridRaycaster)

        // Visited cells are reported in the node counter field.
        result.visitedNodesCount = gridRaycaster.cellCount
        result.visitedPlanarNodesCount = 0
        result.visitedShapesCount = gridRaycaster.shapeCount
        result.repeatedShapesCount = gridRaycaster.repeatShapeCount

        val hitShape = gridRaycaster.hitShape
        if (hitShape != null) {
            result.t = gridRaycaster.hitTime
            result.position.initRayPoint(rayOrigin, rayDirection, gridRaycaster.hitTime)
            result.normal.init(gridRaycaster.hitNormal)
            result.shape = hitShape
        }
        // Resets the hit shape and filter so the next grid query starts without a hit.
        gridRaycaster.clear()

        return hitShape != null
    }

    interface Axis {
        fun getComponent(v: Vector3): Float
    }

    /**
     * Scratch state for one kd-tree raycast. closestHitTime is reset to Float.MAX_VALUE before
     * each query, and the counters are copied to RayHit afterwards.
     */
    class InternalRaycastData {
        val closestHitNormal = Vector3()
        var closestHitShape: CollisionShape = CollisionShape.NULL
        var closestHitTime: Float = 0.toFloat()
        var visitedNodesCount: Int = 0
        var repeatedShapesCount: Int = 0
        var visitedPlanarNodesCount: Int = 0
        var visitedShapesCount: Int = 0
    }

    object AxisX : Axis {
        override fun getComponent(v: Vector3): Float {
            return v.x
        }
    }

    object AxisY : Axis {
        override fun getComponent(v: Vector3): Float {
            return v.y
        }
    }

    object AxisZ : Axis {
        override fun getComponent(v: Vector3): Float {
            return v.z
        }
    }

    /**
     * Receives each grid cell along the ray in turn and keeps the nearest hit below the ray
     * length.
     */
    class GridRaycaster : UniformGrid.CellVisitor {

        private var serialId: Int = 0
        private val origin = Vector3()
        private val direction = Vector3()
        private var collisionGroup: Int = 0
        private var filter: IRayCollisionFilter? = null

        var cellCount: Int = 0
        var shapeCount: Int = 0
        var repeatShapeCount: Int = 0

        var hitShape: CollisionShape? = null
        var hitTime: Float = 0.toFloat()
        val hitNormal = Vector3()

        // temp for shape.raycast()
        private val normal = Vector3()

        fun init(serialId: Int, origin: Vector3, direction: Vector3, length: Float, collisionGroup: Int, filter: IRayCollisionFilter?) {
            this.serialId = serialId
            this.origin.init(origin)
            this.direction.init(direction)
            this.collisionGroup = collisionGroup
            this.filter = filter

            // Starting hitTime at length means only hits shorter than the ray are kept. With no
            // hit, hitTime stays at length and hitShape stays null.
            hitTime = length
            cellCount = 0
            shapeCount = 0
            repeatShapeCount = 0
        }

        fun clear() {
            hitShape = null
            filter = null
        }

        override fun visit(cell: UniformGrid.Cell, exitTime: Float): Boolean {
            ++cellCount
            // Counts every shape in the cell, repeats included.
            shapeCount += cell.shapes.size
            for (shape in cell.shapes) {
                // A shape already tested in an earlier cell is skipped here, unlike in the kd-tree
                // leaf, which tests it again.
                if (shape.serialId == serialId) {
                    repeatShapeCount++
                    continue
                } else {
                    shape.serialId = serialId
                }

                if (shape.collisionMask and collisionGroup != 0) {
                    val t = shape.raycast(origin, direction, 0.01f, normal)
                    if (t >= 0.0f && t < hitTime) {
                        hitTime = t
                        hitShape = shape
                        hitNormal.init(normal)
                    }
                }
            }
            // Returns false once the best hit time is no later than this cell's exit time. For
            // example, hitTime 12 with exitTime 15 returns false.
            return hitTime > exitTime
        }

    }

    companion object {

        /**
         * Tolerance for the AABB overlap tests in contact queries. COLLIDER_EPSILON goes to four
         * of the colliders, and RAYCAST_EPSILON to the dynamic shape raycasts.
         */
        const val AABB_EPSILON = 0.01f
        const val COLLIDER_EPSILON = 0.000001f
        const val RAYCAST_EPSILON = 0.0001f
    }

    // Temporary variables

    private val axes = arrayOf<Axis>(AxisX, AxisY, AxisZ)

    /**
     * Holds the entry and exit parameters of the ray against the kd-tree root box.
     */
    private val _interval = Interval()

    // ray used only in raycastStaticByKdTree() when calling intersectRayWithAABB() and
    // intersectRayWithNode()
    private val _ray = Ray()

    // used in raycastDynamic()
    private val _rayAABB = AABB()
    /**
     * Reused across recursion levels in intersectRayWithNode. Each use reads it before the next
     * recursive call overwrites it.
     */
    private val _rayPoint = Vector3()
    /**
     * Shape-raycast normal output shared by raycastDynamic and the kd-tree leaf test.
     */
    private val _normal = Vector3()

    /**
     * Receives the dynamic hit in raycast and the hit in the raycastStatic overload that returns
     * only a boolean.
     */
    private val _rayHit = RayHit()

    // used for raycastStaticByKdTree()
    private val _raycastData = InternalRaycastData()

}
