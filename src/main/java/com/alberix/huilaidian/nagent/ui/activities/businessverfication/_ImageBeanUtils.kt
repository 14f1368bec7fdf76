/*
 * Turns a list of image beans into the values the appeal needs: the non-empty file IDs, and each
 * image's numbered appeal file type.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import com.alberix.huilaidian.nagent.ui.adapter.ImageBean

fun imageBeanToFilePaths(imgBeans: List<ImageBean>): List<String> {
	val paths = mutableListOf<String>()
	imgBeans.forEach {
		it.fileID?.let { id ->
			if (id.isNotEmpty()) {
				paths.add(id)
			}
		}
	}
	return paths
}

fun updateAdditionalFilName(imgBeans: List<ImageBean>) {
	val size = imgBeans.size
	for (i in 0 until size) {
		// Numbers each image by position with three digits: index 0 gives "A001" and index 9 gives
		// "A010".
		imgBeans[i].appealFileType = if ((i + 1) > 9) { // 更新A010 A011 等
			"A0${i + 1}"
		} else {
			"A00${i + 1}"
		}
	}
}
