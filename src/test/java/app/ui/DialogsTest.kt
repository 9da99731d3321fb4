package app.ui

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evmerel.setcontactphoto.R
import com.module.utils.showDialogBuyAdFree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    private val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }.setup().get()

    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    private fun click(id: Int) = latest().requireViewById<View>(id).performClick()

    @Test
    fun rationaleDialogAllowAndSkipReachListeners() {
        val calls = mutableListOf<String>()
        activity.showRationaleDialog("Request", "Purpose", { calls += "allow" }, { calls += "skip" })
        assertEquals("Request", latest().requireViewById<TextView>(R.id.tv_request_message).text.toString())
        click(R.id.tv_allow)
        assertFalse(latest().isShowing)
        activity.showRationaleDialog("Request", "", { calls += "allow" }, { calls += "skip" })
        click(R.id.tv_skip)
        assertEquals(listOf("allow", "skip"), calls)
    }

    @Test
    fun permissionDialogAllowAndSkipReachListeners() {
        val calls = mutableListOf<String>()
        activity.showPermissionDialog({ calls += "allow" }, { calls += "skip" })
        click(R.id.tv_allow)
        assertFalse(latest().isShowing)
        activity.showPermissionDialog({ calls += "allow" }, { calls += "skip" })
        click(R.id.tv_skip)
        assertEquals(listOf("allow", "skip"), calls)
    }

    @Test
    fun skipThatShowsAnotherDialogClosesItsOwnDialogOnly() {
        activity.showRationaleDialog("Request", "", {}, { activity.showPermissionDialog({}, { activity.showRationaleDialog("Again", "", {}, {}) }) })
        val rationale = latest()
        click(R.id.tv_skip)
        val permission = latest()
        click(R.id.tv_skip)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(false, false, true), listOf(rationale, permission, latest()).map { it.isShowing })
    }

    @Test
    fun messageDialogShows() {
        activity.showMessageDialog()
        assertTrue(latest().isShowing)
        assertEquals(
            activity.getString(R.string.no_internet_message),
            latest().requireViewById<TextView>(R.id.relativeText).text.toString()
        )
    }

    @Test
    fun rateDialogOpensStoreListing() {
        activity.showRateDialog()
        click(R.id.confirmButton)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=${activity.packageName}", intent.data.toString())
        assertFalse(latest().isShowing)
    }

    @Test
    fun buyAdFreeButtonReachesListener() {
        var bought = false
        activity.showDialogBuyAdFree { bought = true }
        click(R.id.tvBuy)
        assertTrue(bought)
        assertFalse(latest().isShowing)
    }

    @Test
    fun discountDialogShowsAndCloses() {
        activity.showDiscountDialog()
        assertTrue(latest().isShowing)
        click(R.id.closeButton)
        assertFalse(latest().isShowing)
    }
}
