/*
 * Shows a promotional screen built from JSON, then lets the user open a store link or continue
 * into MainActivity. On creation, init parses the string from readDataFile into an AdDataResponse
 * with Gson and fills the logo, title, subtitle and time views from its changeStatus part. Only
 * after that are click listeners attached, so onClick can always read the lateinit adDataResponse.
 * Pressing back closes the whole task rather than returning to an earlier screen.
 */
package com.evmerel.setcontactphoto.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import interfaces.FeatureHost
import app.ui.readDataFile
import com.bumptech.glide.Glide
import com.common.module.model.AdDataResponse
import com.google.gson.Gson
import com.evmerel.setcontactphoto.R
import app.binding.ItemImageTextBinding

class DemoActivity : BaseActivity<ItemImageTextBinding>(ItemImageTextBinding::inflate), View.OnClickListener {
    private lateinit var adDataResponse: AdDataResponse

    /**
     * A null URL does nothing; otherwise the URI goes to whichever app handles ACTION_VIEW for it.
     */
    private fun openPlayStore(playStoreUrl: String?) {
        playStoreUrl?.let {
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(it)
                startActivity(this)
            }
        }
    }

    private fun openMainActivity() {
        Intent(this, MainActivity::class.java).apply {
            putExtra("comeFromDemo", true)
            startActivity(this)
            // Finishing after the start keeps this screen out of the back stack.
            finish()
        }
    }

    private fun setClickListeners() = binding.let { binding ->
        binding.timeText.setOnClickListener(this)
        binding.actionText.setOnClickListener(this)
    }

    private fun init() = binding.let { binding ->
        val demoJsonString = readDataFile()
        // This assignment must come before setClickListeners, since onClick dereferences the
        // lateinit field.
        adDataResponse = Gson().fromJson(demoJsonString, AdDataResponse::class.java)
        val changeStatus = adDataResponse.changeStatus
        try {
            // Image load failures are printed and ignored, so the rest of the screen still fills
            // in.
            Glide.with(this).load(changeStatus?.appLogo).into(binding.iconView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.titleText.text = changeStatus?.description

        // Button text may carry two parts separated by "##"
        val splittedData = changeStatus?.buttonText?.split("##".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        // "Get##Now" splits to ["Get","Now"], giving subtitle "Get" and time "Now". "Get##" splits
        // to ["Get",""], the trailing empty part is dropped, the size is 1, and the time view
        // shows the raw "Get##".
        if (splittedData != null && splittedData.size == 2) {
            binding.subtitleText.text = splittedData[0]
            binding.timeText.text = splittedData[1]
        } else {
            binding.timeText.text = changeStatus?.buttonText
        }

        setClickListeners()
    }

    override fun getFeatureHost(): FeatureHost? {
        return null
    }

    override fun onBackPressed() {
        // finishAffinity ends this activity and those below it in the same task.
        finishAffinity()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.time_text -> openPlayStore(adDataResponse.changeStatus?.playStoreUrl)
            R.id.item_action_text -> openMainActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }
}
