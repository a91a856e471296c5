/*
 * Before display, replaces the loader's image data with a copy that keeps the file format and
 * default flag but holds a blurred bitmap. Without a loaded bitmap the data is left as is, and
 * true is returned either way.
 */
package com.obvizo.v2.core.data.images.plugins

import com.obvizo.v2.core.common.utils.ui.blur
import com.obvizo.v2.core.data.images.models.GBImageData

/**
 * Image blur plugin
 */
class BlurImagePlugin : AbsBaseImagePlugin() {

    override fun runPluginBeforeDisplay(): Boolean {
        if (mImageLoader?.mImageData != null) {

            if (mImageLoader!!.mImageData!!.mBitmap != null) {
                val tempImageData = GBImageData().apply {

                    mBitmap = mImageLoader?.mImageData!!.mBitmap
                    mFileFormat = mImageLoader?.mImageData!!.mFileFormat
                    mIsDefaultData = mImageLoader?.mImageData?.mIsDefaultData!!
                    mBitmap = mBitmap?.blur()
                }

                mImageLoader?.mImageData = tempImageData
            }
        }

        return true
    }
}
