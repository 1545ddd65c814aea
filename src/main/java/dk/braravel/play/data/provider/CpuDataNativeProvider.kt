/*
 * Exposes the single native entry point that sets up the native CPU-data library.
 */
package dk.braravel.play.data.provider

/** CPU data from the native "cpuinfo-libs" library, which must be loaded first. */
object CpuDataNativeProvider {
    external fun initLibrary()
}
