/*
 * Creates named .jpg files in the app's picture or cache directory and can wrap them as file Uris.
 * Both paths fall back from external to internal storage and share createFile, which makes the
 * directory first, then reuses or creates the file.
 */
package com.alberix.huilaidian.nagent.util

import android.net.Uri
import android.os.Environment
import com.alberix.huilaidian.nagent.NagentApp
import java.io.File
import java.io.IOException

/**
 * 图片文件：保存的图片放在应用的图片目录，临时图片放在缓存目录，文件名加 .jpg
 */
object FileUtils {

    private const val SUFFIX = ".jpg"

    /**
     * Creates (or reuses) fileName.jpg in the app's pictures directory, the internal files
     * directory when no external storage is mounted; null when it cannot be created.
     */
    fun createImageFile(fileName: String): File? {
        val context = NagentApp.instance
        // getExternalFilesDir returns null when external storage is unavailable, so pictures then
        // go to a pictures folder under filesDir.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(context.filesDir, "pictures")
        return createFile(dir, fileName)
    }

    fun createImageFileReturnUri(fileName: String): Uri? = createImageFile(fileName)?.let { Uri.fromFile(it) }

    /**
     * Creates (or reuses) fileName.jpg in the app's cache directory; null when it cannot be created.
     */
    fun createCacheFile(fileName: String): File? {
        val context = NagentApp.instance
        return createFile(context.externalCacheDir ?: context.cacheDir, fileName)
    }

    fun createCacheFileReturnUri(fileName: String): Uri? = createCacheFile(fileName)?.let { Uri.fromFile(it) }

    private fun createFile(dir: File, fileName: String): File? {
        if (!dir.exists() && !dir.mkdirs()) return null
        val file = File(dir, fileName + SUFFIX)
        return try {
            // An existing file is returned as it is, without truncation, so a second call with the
            // same name hands back the earlier contents.
            if (file.exists() || file.createNewFile()) file else null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }
}
