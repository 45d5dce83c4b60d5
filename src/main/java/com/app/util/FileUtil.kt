package com.app.util

import android.content.Context
import java.io.File

/**
 * Downloads and deletion both go through profilesDirectory, so they always agree on the folder.
 */
object FileUtil {

    /** The folder the VPN profiles are downloaded to: cacheDir/resources. */
    fun profilesDirectory(context: Context) = File(context.cacheDir, "resources")

    /** Removes the downloaded profiles, folder and all. */
    fun deleteFiles(context: Context) {
        profilesDirectory(context).deleteRecursively()
    }
}
