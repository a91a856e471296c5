package com.obvizo.v2.core.common.views

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.links.GBLinkContextBundle
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.html.utils.PluginParams

/**
 * WebView showing the HTML of a section, whose page can call the app through the plugin interface
 * ([GBPOST_JAVASCRIPT_INTERFACE_NAME]): `getPageParams()` gives the query parameters of the link that opened the
 * page and, with all methods allowed, `openUrl(url)` follows a link as the page's own links are. When the page has
 * loaded, its function `onGBPostReady()` is called if it has one.
 */
class PluginWebView : WebView {

    private var pluginSettings: PluginSettings? = null
    private var pageParams = ""

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun init(pluginSettings: PluginSettings) {
        this.pluginSettings = pluginSettings
        addJavascriptInterface(GBPost(), GBPOST_JAVASCRIPT_INTERFACE_NAME)
    }

    /**
     * True when the URL is handled here rather than loaded: the app's own links open in the app and web links in
     * the browser.
     */
    fun interpretUrl(url: String): Boolean {
        val activity = context as? Activity
        if (activity != null && GBLinksManager.instance()
                .processInternalLink(url, GBLinkContextBundle.createWebviewContext(activity, url, this))) {
            return true
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return false
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            GBLog.w(TAG, "No browser for $url")
        }
        return true
    }

    /** To be called by the WebViewClient when the page has finished loading. */
    fun onPageFinish() {
        evaluateJavascript("if (window.onGBPostReady) { onGBPostReady(); }", null)
    }

    /** Query parameters of the link that opened the page, passed on to it. */
    fun setPageParams(pageParams: String) {
        this.pageParams = pageParams
    }

    /** The plugin interface of the page (its methods run on a background thread). */
    private inner class GBPost {
        @JavascriptInterface
        fun getPageParams(): String = pageParams

        @JavascriptInterface
        fun openUrl(url: String) {
            if (pluginSettings?.params?.isAllMethodsAccess == true) {
                post { interpretUrl(url) }
            }
        }
    }

    /** What the page may call; the page's section and subsection index (-1 for none) are not used here. */
    class PluginSettings(sectionId: String, subsectionIndex: Int, val params: PluginParams)

    companion object {
        private const val TAG = "PluginWebView"

        /** Name of the JavaScript interface the page calls the app through. */
        val GBPOST_JAVASCRIPT_INTERFACE_NAME = "GBPost"
    }
}
