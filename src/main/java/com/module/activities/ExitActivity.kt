package com.module.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.AppPaths
import com.module.databinding.ActivityExitBinding

/**
 * Asks before leaving. Yes answers the exit result code and sends the app to the background (the
 * caller then skips the app-open ad on return); No goes back to the main screen.
 */
class ExitActivity : AppCompatActivity() {

    private lateinit var binding: ActivityExitBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnYes.setOnClickListener {
            setResult(AppPaths.getExitResultCode())
            moveTaskToBack(true)
            finish()
        }
        binding.btnNo.setOnClickListener { finish() }
    }
}
