/*
 * Base for classes that build a Mappings set through create.
 */
package alternativa.tanks.input.mappings

abstract class MappingsFabric {

    abstract fun create(): Mappings
}
