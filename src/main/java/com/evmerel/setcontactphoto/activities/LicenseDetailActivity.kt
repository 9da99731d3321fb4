/*
 * Shows a bundled license page in a WebView. The toolbar gets a back button. The WebView gets side
 * margins and zoom and wide-viewport settings, and is pointed at the HTML files in the app's
 * license asset folder.
 */
package com.evmerel.setcontactphoto.activities

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.common.module.databinding.CommanActivityWebviewAllBinding
import com.evmerel.setcontactphoto.R
import interfaces.FeatureHost

class LicenseDetailActivity : BaseActivity<CommanActivityWebviewAllBinding>(
    CommanActivityWebviewAllBinding::inflate
) {

    private fun init() {
        setUpToolbar()
        // setMargins takes pixels, so the 20-pixel side margins are not scaled by screen density.
        val param = binding.wvAll.layoutParams as (ViewGroup.MarginLayoutParams)
        param.setMargins(20, 0, 20, 0)
        binding.wvAll.layoutParams = param
        loadUrl()
    }

    private fun loadUrl() {
        binding.wvAll.clearCache(true);
        binding.wvAll.settings.builtInZoomControls = true;
        binding.wvAll.setInitialScale(2)
        binding.wvAll.settings.loadWithOverviewMode = true
        binding.wvAll.settings.useWideViewPort = true
        try {
            val a = assets.list("license")
            // Only .html entries are loaded. Each one starts a new load in the same WebView and
            // replaces the one before, so with several files the last one listed stays on screen.
            a?.forEach {
                if (!TextUtils.isEmpty(it) && it.contains(".html")) {
                    val path = "file:///android_asset/license/$it"
                    binding.wvAll.loadUrl(path)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setUpToolbar() {
        binding.tvToolbarTitle.text = getString(R.string.license)
        binding.ivSettings.visibility = View.VISIBLE
        // The settings icon acts as the back button here.
        binding.ivSettings.setOnClickListener { onBackPressed() }
    }

    /**
     * Returns null, so this screen offers no FeatureHost.
     */
    override fun getFeatureHost(): FeatureHost? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
