/*
 * native_sample: the app's own native library, loaded by MainArTrack.ini().
 *
 * It holds none of MainArTrack's three natives (FindFeatures, GetRT, CalRT): nothing calls them
 * (only the unused MainArTrack.detect() calls FindFeatures), so the library only has to load.
 * The build compiles it with gcc into ${build.dir}/native/libnative_sample.so.
 */
