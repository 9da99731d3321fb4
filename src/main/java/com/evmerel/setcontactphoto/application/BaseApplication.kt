/*
 * Application entry point that stores itself in a static instance, initializes MultiDex, AppPref
 * and base window dimensions, and observes the process lifecycle. When the whole app moves to the
 * background, it marks BaseActivity as stopped unless isStopHandlingSkipped says otherwise.
 */
package com.evmerel.setcontactphoto.application

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.common.module.storage.AppPref
import com.common.module.utils.setBaseWindowDimensions
import com.evmerel.setcontactphoto.activities.BaseActivity
import utils.isStopHandlingSkipped
import java.util.Date
import java.util.Random

class BaseApplication : MultiDexApplication(), LifecycleEventObserver {

    override fun onCreate() {
        super.onCreate()

        instance = this
        MultiDex.install(this)
        AppPref.initialize(this)
        setBaseWindowDimensions(this)

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

    }

    companion object {
        /**
         * Assigned in onCreate, so reading it earlier throws an uninitialized lateinit error.
         */
        @SuppressLint("StaticFieldLeak") lateinit var instance : BaseApplication
        val isActive: Boolean
            get() = active

        private var active: Boolean = true

    }
    /**
     * Returns whole seconds since the epoch, reduced modulo Int.MAX_VALUE so the value fits an
     * Int. If that throws, it falls back to a random value from 10 to 9008.
     */
    fun generateId(): Int {
        return try {
            val seconds = (Date().time / 1000 % Int.MAX_VALUE)
            seconds.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            Random().nextInt(8999) + 10
        }
    }

    /**
     * Only ON_STOP is handled, and every other process event is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                if(!isStopHandlingSkipped()) BaseActivity.setAppStopped(true)
            }
            else -> {}
        }
    }
}
