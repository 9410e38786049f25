/*
 * Stand-in for the ads SDK (com.google.android.gms.ads), which no registry here serves. It has only
 * the members the app calls. It never has an ad loaded; it keeps the listener it is given, so that
 * a click can be played on it.
 */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdRequest private constructor() {
    class Builder {
        fun setRequestAgent(requestAgent: String): Builder = this
        fun build(): AdRequest = AdRequest()
    }
}

open class AdListener {
    open fun onAdClosed() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdLeftApplication() {}
}

/** The banner: an empty view; a request is taken and never filled. */
class AdView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var listener: AdListener? = null

    fun loadAd(request: AdRequest) {}

    fun setAdListener(adListener: AdListener) {
        listener = adListener
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded: Boolean = false

    fun loadAd(request: AdRequest) {}

    fun show() {}
}
