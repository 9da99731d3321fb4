/*
 * Inflates the shared web-view binding, titles it with the privacy_policy string, and loads the
 * address passed in the launching intent.
 */
package com.common.module.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.common.module.R
import com.common.module.databinding.CommanActivityWebviewAllBinding

/**
 * Shows the web page of the `url` extra in the shared web-view layout; the toolbar's icon goes back.
 */
class PrivacyPolicyActivity : AppCompatActivity() {

    private lateinit var binding: CommanActivityWebviewAllBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CommanActivityWebviewAllBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvToolbarTitle.text = getString(R.string.privacy_policy)
        binding.ivSettings.visibility = View.VISIBLE
        // ivSettings is made visible and reused as the back control.
        binding.ivSettings.setOnClickListener { onBackPressed() }
        // Without a url extra the web view is left empty; nothing else is loaded.
        intent.getStringExtra("url")?.let { binding.wvAll.loadUrl(it) }
    }
}
