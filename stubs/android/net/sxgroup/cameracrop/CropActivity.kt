// Stand-in for the camera crop screen: there is no camera, so it returns the image it was given (the intent's data
// Uri, or a file a run set in CropActivity.nextImage) copied to the IMAGE_PATH extra, as its RESULT_OK result.
// Needs a manifest entry.
package net.sxgroup.cameracrop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.io.File

class CropActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val source = intent.data ?: nextImage?.let { Uri.fromFile(it) }
        nextImage = null
        val out = intent.getStringExtra(KEY_IMAGE_PATH) ?: File(cacheDir, "crop_${System.currentTimeMillis()}.png").absolutePath
        try {
            val input = contentResolver.openInputStream(source ?: throw IllegalStateException("no image given"))
                ?: throw IllegalStateException("cannot read $source")
            File(out).apply { parentFile?.mkdirs() }.outputStream().use { output -> input.use { it.copyTo(output) } }
            setResult(RESULT_OK, Intent().putExtra(KEY_IMAGE_PATH, out))
        } catch (e: Exception) {
            e.printStackTrace()
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        const val KEY_IMAGE_PATH = "IMAGE_PATH"

        /** The image the next CropActivity returns when its intent carries no data Uri. */
        @JvmStatic
        var nextImage: File? = null
    }
}
