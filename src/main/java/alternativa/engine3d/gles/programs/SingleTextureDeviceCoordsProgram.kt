/*
 * Declares an empty object; the shaders are in SingleTextureDeviceCoordsProgramSources.
 */
package alternativa.engine3d.gles.programs

object SingleTextureDeviceCoordsProgram
