/*
 * Before the HTTP request, hands the settings JSON to SettingsFocalPointImagesManager, even when
 * the map is null. It then fills the settings image cache with images named in a map from absolute
 * URL to relative cache path. A bulk pass asks getPublishedFiles for every URL's server date in
 * one POST and downloads images that are missing or stale. A per-URL loop then fetches the entries
 * still missing from the cache. Progress and failures go to an optional listener, and
 * mSettingsProcessInterrupted lets a stop in the bulk pass skip the loop.
 */
package com.obvizo.v2.core.data.images.plugins

import com.fasterxml.jackson.databind.JsonNode
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.getTAG
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.settingsfocalpoint.SettingsFocalPointImagesManager
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Download settings images plugin
 */
class DownloadSettingsImagePlugin
/**
 * Instantiates a new DownloadSettingsImagePlugin.
 *
 * @param tempSettings     The settings model
 * @param absoluteToRelativeUrlResourceMap The url and resource paths to be parsed
 * @param listener The listener
 */
(private val tempSettings: JsonNode?, private val absoluteToRelativeUrlResourceMap: Map<String, String>?, private val listener: OnDownloadSettingsListener?, private val phoneCanProcessNewDownload: Boolean) : AbsBaseImagePlugin() {

    private val MIN_NB_ITEMS_BEFORE_NEW_DOWNLOAD_TYPE = 5

    // Set when a failed download of the bulk pass interrupts the settings process.
    private var mSettingsProcessInterrupted = false

    override fun runPluginBeforeHTTPRequest() {

        SettingsFocalPointImagesManager.getInstance().fetchSettingsImageIds(tempSettings)

        absoluteToRelativeUrlResourceMap ?: return


        // Bulk download needs more than 5 URLs and phoneCanProcessNewDownload. The per-URL loop
        // below runs either way, unless the bulk pass interrupted the settings process.
        if (phoneCanProcessNewDownload && absoluteToRelativeUrlResourceMap.size > MIN_NB_ITEMS_BEFORE_NEW_DOWNLOAD_TYPE) {
            startNewDownloadSettingsImages(absoluteToRelativeUrlResourceMap)
            if (mSettingsProcessInterrupted) return
        }


        for (completeUrl in absoluteToRelativeUrlResourceMap.keys) {

            val relativeUrl = absoluteToRelativeUrlResourceMap[completeUrl]
            val file = ImageCacheManager.mSettingsImageCache!!.getFile(relativeUrl, false)
            // Only the file's presence decides here, not its date. An existing file is skipped
            // without a progress step.
            if (file.exists()) {
                GBLog.d(getTAG(), "Image " + relativeUrl!!.replace(".*/".toRegex(), "") + " already exists in " +
                        "cache, no need to download")
                continue
            }

            GBLog.d(getTAG(), "Downloading $completeUrl")
            val httpResult = GBNetworkManager.instance().get(completeUrl, null)

            if (!httpResult.is2XX) {
                if (GBApplication.isSandboxApp()) {
                    GBLog.e(getTAG(), "404 on $completeUrl")
                } else {
                    GBLog.important(getTAG(), "Fail to download image: $completeUrl")
                }
                // A failure that does not interrupt saves nothing but still reaches the progress
                // step at the end of the iteration.
                if (GBApplication.shouldInterruptSettingsProcess()) {
                    listener?.onImageDownloadFailed()
                    return
                }
            }
            // Only a successful response is saved.
            if (httpResult.is2XX) {
                ImageCacheManager.mSettingsImageCache!!.saveDataStream(httpResult.getDownloadStream(), relativeUrl)
            }
            listener?.progressIncrementation(1)
        }
    }

    private fun startNewDownloadSettingsImages(absoluteToRelativeUrlResourceMap: Map<String, String>) {
        val imagesUrls = absoluteToRelativeUrlResourceMap.keys

        GBLog.d(getTAG(), "New Download process with  " + imagesUrls.size + " images")
        val httpResult = GBNetworkManager.instance()
                .post(GBApplication.getAppBaseUrl() + "/apiv3/getPublishedFiles", getParamsForPublishedFiles(imagesUrls), 20000, false)


        // If the POST fails, the bulk pass ends and the per-URL loop downloads every entry whose
        // file is absent.
        if (!httpResult.is2XX) {
            GBLog.w(getTAG(), "Impossible to submit POST request")
            return
        }

        val reader = BufferedReader(InputStreamReader(httpResult.getDownloadStream()))
        try {
            // Each line holds "path;lastModified"
            reader.forEachLine {
                if (it != null && it.isNotEmpty() && !mSettingsProcessInterrupted) {
                    GBLog.v(getTAG(), "Got Line -> " + it)
                    // For "banners/top.jpg;42", imagePath is "banners/top.jpg" and lastmodified is
                    // 42. A missing ";" or a non-numeric date throws into the catch below.
                    val imagePath = it.substring(0, it.indexOf(";"))
                    val fullPath = GBUrlHelper().getAbsoluteWebsiteLinkUrl(WebsiteUrl(imagePath))
                    val lastmodified = java.lang.Long.parseLong(it.substring(it.indexOf(";") + 1))

                    absoluteToRelativeUrlResourceMap?.let {
                        // The lookup uses the URL rebuilt from the server path, so it finds a
                        // cache path only when that URL equals a key of the map.
                        val relativeUrl = absoluteToRelativeUrlResourceMap[fullPath]
                        val file = ImageCacheManager.mSettingsImageCache?.getFile(relativeUrl, true)
                        // A cached copy older than the server's value is downloaded again; an
                        // equal or newer one is counted and skipped.
                        if (file?.exists() != true || file.lastModified() < lastmodified) {


                            GBLog.d(getTAG(), "Downloading (NEW PROCESS)" + fullPath!!)
                            val result = GBNetworkManager.instance().get(fullPath, null)

                            if (!result.is2XX) {
                                if (GBApplication.isSandboxApp()) {
                                    GBLog.e(getTAG(), "404 on " + fullPath)
                                } else {
                                    GBLog.important(getTAG(), "Fail to download image: " + fullPath)
                                }
                                if (GBApplication.shouldInterruptSettingsProcess()) {
                                    listener?.onImageDownloadFailed()
                                    // The later lines and the per-URL loop are skipped.
                                    mSettingsProcessInterrupted = true
                                    // Only this line's lambda returns. Later lines fail the flag
                                    // test, and the check after the bulk call then ends
                                    // runPluginBeforeHTTPRequest.
                                    return@forEachLine
                                }
                            }

                            // Progress here advances only for a successful response.
                            if (result.is2XX) {
                                ImageCacheManager.mSettingsImageCache?.saveDataStream(result.getDownloadStream(), relativeUrl)
                                listener?.progressIncrementation(1)
                            }

                        } else {
                            GBLog.d(getTAG(), "Image" + relativeUrl!!.replace(".*/".toRegex(), "") + " already exists in " +
                                    "cache, no need to download")
                            listener?.progressIncrementation(1)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // A parse or I/O exception stops the bulk pass at that line without setting the flag,
            // so the per-URL loop still runs.
            GBLog.e(getTAG(), "Something went wrong in the download process of images", e)
            return
        }
    }

    // Builds the POST form: format=text plus one "files[]" value that joins the URLs. For a, b and
    // c the builder gives "&files[]=a&files[]=b&files[]=c", and replaceFirst strips the first
    // separator, leaving "a&files[]=b&files[]=c".
    private fun getParamsForPublishedFiles(imagesUrls: Set<String>): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params.put("format", "text")

        val builder = StringBuilder()
        for (imageUrl in imagesUrls) {
            builder.append("&files[]=").append(imageUrl)
        }

        val files = builder.toString().replaceFirst("&files\\[\\]=".toRegex(), "")
        params.put("files[]", files)

        return params
    }

    /**
     * Listener notified of settings image download progress and failures.
     */
    interface OnDownloadSettingsListener {
        /**
         * Receives 1 per image counted. The per-URL loop also counts failed downloads that do not
         * interrupt; the bulk pass does not.
         */
        fun progressIncrementation(incrementProgress: Int)

        /**
         * Called only when shouldInterruptSettingsProcess is true after a failed download, once,
         * just before the plugin stops.
         */
        fun onImageDownloadFailed()
    }
}
