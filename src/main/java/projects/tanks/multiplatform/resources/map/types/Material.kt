/*
 * Describes one material by a numeric id, a name, a shader string and texture parameters, which
 * are all required. The optional scalar and vector2, vector3 and vector4 parameter groups may be
 * null. Materials holds these records in a list.
 */
package projects.tanks.multiplatform.resources.map.types

public open class Material {
    /**
     * Defaults to 0 after the empty constructor, so a zero id does not show whether the id was
     * ever set.
     */
    public var id: Int = 0
    public lateinit var name: String
    public var scalarParameters: ScalarParameters? = null
    public lateinit var shader: String
    public lateinit var textureParameters: TextureParameters
    public var vector2Parameters: Vector2Parameters? = null
    public var vector3Parameters: Vector3Parameters? = null
    public var vector4Parameters: Vector4Parameters? = null

    public constructor() {

    }

    public constructor(id: Int, name: String, scalarParameters: ScalarParameters?, shader: String, textureParameters: TextureParameters, vector2Parameters: Vector2Parameters?, vector3Parameters: Vector3Parameters?, vector4Parameters: Vector4Parameters?) {
        this.id = id
        this.name = name
        this.scalarParameters = scalarParameters
        this.shader = shader
        this.textureParameters = textureParameters
        this.vector2Parameters = vector2Parameters
        this.vector3Parameters = vector3Parameters
        this.vector4Parameters = vector4Parameters
    }

    /**
     * Throws if name, shader or textureParameters is unassigned; the four optional groups print as
     * "null" when absent.
     */
    public override fun toString(): String {
        var result = "Material "
        result += "[id = " + id + " "
        result += "name = " + name + " "
        result += "scalarParameters = " + scalarParameters + " "
        result += "shader = " + shader + " "
        result += "textureParameters = " + textureParameters + " "
        result += "vector2Parameters = " + vector2Parameters + " "
        result += "vector3Parameters = " + vector3Parameters + " "
        result += "vector4Parameters = " + vector4Parameters + " "
        result += "]"
        return result
    }
}
