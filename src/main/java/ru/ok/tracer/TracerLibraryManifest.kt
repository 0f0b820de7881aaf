/*
 * Manifest implementation that always reports the fixed build type release.
 */
package ru.ok.tracer

import ru.ok.tracer.manifest.TracerLiteManifest

class TracerLibraryManifest : TracerLiteManifest {

    override fun getBuildType(): String {
        return "release"
    }

}
