/*
 * Before the HTTP request, fills the settings image cache with icons listed in a map from absolute
 * URL to relative cache path, and reports progress and failures to an optional listener. With more
 * than five entries and phoneCanProcessNewDownload set, a bulk pass posts every URL to
 * getPublishedFiles. It then downloads the icons whose cached copy is missing or older than the
 * server's date. After that, a per-URL loop fetches each entry whose cached file is still missing.
 * mSettingsProcessInterrupted carries a stop from the bulk pass over to the loop.
 */
package com.obvizo.v2.core.data.images.plugins

import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.getTAG
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Download settings icons plugin
 */
class DownloadSettingsIconsPlugin
/**
 * Instantiates a new DownloadSettingsIconsPlugin.
 *
 * @param absoluteToRelativeUrlResourceMap The url and resource paths to be parsed
 * @param listener The listener
 */
(private val absoluteToRelativeUrlResourceMap: Map<String, String>?, private val listener: OnDownloadSettingsIconListener?, private val phoneCanProcessNewDownload: Boolean) : AbsBaseImagePlugin() {

    // The check uses >, so six or more URLs trigger the bulk pass and five do not.
    private val MIN_NB_ITEMS_BEFORE_NEW_DOWNLOAD_TYPE = 5

    // Set when a failed download of the bulk pass interrupts the settings process.
    private var mSettingsProcessInterrupted = false

    override fun runPluginBeforeHTTPRequest() {

        absoluteToRelativeUrlResourceMap ?: return

        // The per-URL loop below still runs afterwards, whether the bulk pass ran or failed,
        // unless the bulk pass interrupted the settings process.
        if (phoneCanProcessNewDownload && absoluteToRelativeUrlResourceMap.size > MIN_NB_ITEMS_BEFORE_NEW_DOWNLOAD_TYPE) {
            startNewDownloadSettingsIcons(absoluteToRelativeUrlResourceMap)
            if (mSettingsProcessInterrupted) return
        }


        for (completeUrl in absoluteToRelativeUrlResourceMap.keys) {

            val relativeUrl = absoluteToRelativeUrlResourceMap[completeUrl]
            val file = ImageCacheManager.mSettingsImageCache?.getFile(relativeUrl, false)
            // Entries already cached are skipped without a progress step.
            if (file?.exists()!!) {
                GBLog.d(getTAG(), "Icon " + relativeUrl!!.replace(".*/".toRegex(), "") + " already exists in " +
                        "cache, no need to download")
                continue
            }

            GBLog.d(getTAG(), "Downloading $completeUrl")
            val httpResult = GBNetworkManager.instance().get(completeUrl, null)

            if (!httpResult.is2XX) {
                if (GBApplication.isSandboxApp()) {
                    GBLog.e(getTAG(), "404 on $completeUrl")
                } else {
                    GBLog.important(getTAG(), "Fail to download icon: $completeUrl")
                }
                // Unless the application asks to interrupt, a failed download falls through.
                // Nothing is saved, but the progress step below still counts it.
                if (GBApplication.shouldInterruptSettingsProcess()) {

                    listener?.onIconDownloadFailed()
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

    private fun startNewDownloadSettingsIcons(absoluteToRelativeUrlResourceMap: Map<String, String>) {
        val imagesUrls = absoluteToRelativeUrlResourceMap.keys

        GBLog.d(getTAG(), "New Download process with  " + imagesUrls.size + " icons")
        val httpResult = GBNetworkManager.instance()
                .post(GBApplication.getAppBaseUrl() + "/apiv3/getPublishedFiles", getParamsForPublishedFiles(imagesUrls), 20000, false)


        // A rejected POST ends only the bulk pass; the per-URL loop then fetches every entry not
        // yet cached.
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
                    // For a line "img/a.png;1500", imagePath is "img/a.png" and lastmodified is
                    // 1500. A line without ";" or with a non-numeric date throws, and the catch
                    // below ends the bulk pass.
                    val imagePath = it.substring(0, it.indexOf(";"))
                    val fullPath = GBUrlHelper().getAbsoluteWebsiteLinkUrl(WebsiteUrl(imagePath))
                    val lastmodified = java.lang.Long.parseLong(it.substring(it.indexOf(";") + 1))

                    absoluteToRelativeUrlResourceMap?.let {
                        val relativeUrl = absoluteToRelativeUrlResourceMap[fullPath]
                        val file = ImageCacheManager.mSettingsImageCache?.getFile(relativeUrl, true)
                        // A newer or equal cached copy counts one progress step without a request.
                        if (file?.exists() != true || file.lastModified() < lastmodified) {


                            GBLog.d(getTAG(), "Downloading (NEW PROCESS)" + fullPath!!)
                            val result = GBNetworkManager.instance().get(fullPath, null)

                            if (!result.is2XX) {
                                if (GBApplication.isSandboxApp()) {
                                    GBLog.e(getTAG(), "404 on " + fullPath)
                                } else {
                                    GBLog.important(getTAG(), "Fail to download icon: " + fullPath)
                                }
                                if (GBApplication.shouldInterruptSettingsProcess()) {
                                    listener?.onIconDownloadFailed()
                                    // The later lines and the per-URL loop are skipped.
                                    mSettingsProcessInterrupted = true
                                    // return@forEachLine ends only this line's lambda. The flag
                                    // test above is what makes the remaining lines do nothing.
                                    return@forEachLine
                                }
                            }

                            // In this pass, a failure that does not interrupt adds no progress
                            // step, unlike the per-URL loop.
                            if (result.is2XX) {
                                ImageCacheManager.mSettingsImageCache?.saveDataStream(result.getDownloadStream(), relativeUrl)
                                listener?.progressIncrementation(1)
                            }

                        } else {
                            GBLog.d(getTAG(), "Icon" + relativeUrl!!.replace(".*/".toRegex(), "") + " already exists in " +
                                    "cache, no need to download")
                            listener?.progressIncrementation(1)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // The flag stays unset here, so the per-URL loop still runs after any exception while
            // reading or parsing.
            GBLog.e(getTAG(), "Something went wrong in the download process of icons", e)
            return
        }
    }

    private fun getParamsForPublishedFiles(imagesUrls: Set<String>): Map<String, String> {
        val params = LinkedHashMap<String, String>()
        params.put("format", "text")

        val builder = StringBuilder()
        for (imageUrl in imagesUrls) {
            builder.append("&files[]=").append(imageUrl)
        }

        // For URLs u1 and u2 the builder yields "&files[]=u1&files[]=u2". replaceFirst drops the
        // leading separator, so the single "files[]" value is "u1&files[]=u2". An empty set gives
        // an empty value.
        val files = builder.toString().replaceFirst("&files\\[\\]=".toRegex(), "")
        params.put("files[]", files)

        return params
    }


    /**
     * Listener notified of settings icon download progress and failures.
     */
    interface OnDownloadSettingsIconListener {
        /**
         * Always receives 1 from this plugin.
         */
        fun progressIncrementation(incrementProgress: Int)

        /**
         * Called at most once per run, just before the plugin stops after a failed download when
         * the application asks to interrupt.
         */
        fun onIconDownloadFailed()
    }
}
