// Stand-in for previewlibrary: ZoomMediaLoader, holder of the app's IZoomMediaLoader.
package com.previewlibrary

import com.previewlibrary.loader.IZoomMediaLoader

class ZoomMediaLoader private constructor() {
    private var loader: IZoomMediaLoader? = null

    fun init(loader: IZoomMediaLoader) {
        this.loader = loader
    }

    fun getLoader(): IZoomMediaLoader = loader ?: throw IllegalStateException("ZoomMediaLoader.init() was not called")

    companion object {
        private val instance = ZoomMediaLoader()

        @JvmStatic
        fun getInstance(): ZoomMediaLoader = instance
    }
}
