/*
 * Holds one hit entry from a shoot payload: the target object, the shot direction, a local hit
 * point and a hit count.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete

/**
 * The no-argument constructor leaves direction, localHitPoint and target unset, and reading them
 * before assignment throws.
 */
public class TargetHit() {
    
    /**
     * Produces text such as "TargetHit [direction = d localHitPoint = p numberHits = 2 target = t
     * ]". It throws if any lateinit field is still unset.
     */
    public override fun toString(): String {
        var result: String = "TargetHit [direction = "
        result += direction
        result += " "
        result += "localHitPoint = "
        result += localHitPoint
        result += " "
        result += "numberHits = "
        result += numberHits
        result += " "
        result += "target = "
        result += target
        result += " "
        result += "]"
        return result
    }

    
    public lateinit var direction: alternativa.math.Vector3
    
    public lateinit var localHitPoint: alternativa.math.Vector3
    
    /**
     * Stored as a Byte, so the value ranges from -128 to 127 and defaults to 0.
     */
    public var numberHits: Byte = 0
    
    public lateinit var target: alternativa.client.type.IGameObject
    
    /**
     * Delegates to the empty constructor and then assigns all four fields, so every lateinit field
     * is set.
     */
    public constructor(
            direction: alternativa.math.Vector3,
            localHitPoint: alternativa.math.Vector3,
            numberHits: Byte,
            target: alternativa.client.type.IGameObject) : this()
    {
        this.direction = direction
        this.localHitPoint = localHitPoint
        this.numberHits = numberHits
        this.target = target
    }
}
