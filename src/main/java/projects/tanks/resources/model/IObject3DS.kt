/*
 * Lets an implementer hand out its Tanks3DSResource through one getter.
 */
package projects.tanks.resources.model

import alternativa.resources.types.Tanks3DSResource

interface IObject3DS {

  fun getResource3DS(): Tanks3DSResource
}
