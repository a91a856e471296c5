package com.obvizo.v2.core.common.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.obvizo.v2.core.html.utils.PluginParams

/**
 * WebView showing the HTML of a section, whose page can call the app through the plugin interface.
 */
class PluginWebView : WebView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun init(pluginSettings: PluginSettings) {
        throw UnsupportedOperationException("not joined yet")
    }

    /** True when the URL is a plugin call, handled here rather than loaded. */
    fun interpretUrl(url: String): Boolean {
        throw UnsupportedOperationException("not joined yet")
    }

    /** To be called by the WebViewClient when the page has finished loading. */
    fun onPageFinish() {
        throw UnsupportedOperationException("not joined yet")
    }

    /** Query parameters of the link that opened the page, passed on to it. */
    fun setPageParams(pageParams: String) {
        throw UnsupportedOperationException("not joined yet")
    }

    /** Section of the page, subsection index (-1 for none) and what the page may call. */
    class PluginSettings(val sectionId: String, val subsectionIndex: Int, val params: PluginParams)

    companion object {
        /** Name of the JavaScript interface the page calls the app through. */
        val GBPOST_JAVASCRIPT_INTERFACE_NAME = "GBPost"
    }
}
