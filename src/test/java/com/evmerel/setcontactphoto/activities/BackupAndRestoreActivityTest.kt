/*
 * Drives BackupAndRestoreActivity through its buttons against HostContactsProvider. It covers
 * text, PDF and vCard backups, the permission rationale, and restoring either a vCard or a file
 * that is not one. The document picker is never shown: pick answers the activity's
 * start-for-result with doc, and the shadow content resolver maps doc to an in-memory output
 * stream for backups or an input stream for restores. The activity finishes its work off the main
 * thread, so waitFor alternates running the main looper with short sleeps until the expected
 * dialog state appears. Every test reads the written or restored data back and checks its content.
 */
package com.evmerel.setcontactphoto.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.evmerel.setcontactphoto.R
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import hostprovider.HostContactsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import utils.ErrorStateBinding
import java.io.ByteArrayOutputStream

/** Backup in each format and restore, as a user runs them, over the host contacts provider. */
@RunWith(RobolectricTestRunner::class)
class BackupAndRestoreActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both permissions are always granted together, or reported as denied together.
     */
    private val perms = arrayOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
    /**
     * Nothing resolves this Uri. It only serves as the key under which the shadow resolver's
     * registered streams are looked up.
     */
    private val doc = Uri.parse("content://test.documents/picked")

    @Before
    fun setUp() {
        // Each test registers HostContactsProvider under the system contacts authority, so every
        // contact query and insert made by the activity reaches it.
        Robolectric.setupContentProvider(HostContactsProvider::class.java, ContactsContract.AUTHORITY)
        // FileProvider caches its roots for the process, but each test has its own files folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    private fun open(): BackupAndRestoreActivity =
        Robolectric.buildActivity(BackupAndRestoreActivity::class.java).setup().get()

    /**
     * Allows up to 600 rounds of an idle followed by a 20 ms sleep, about 12 seconds plus the work
     * itself, before failing with the named step. The check runs right after each idle, so a
     * result that has already been posted is seen in the first round.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The picker the screen opened answers with [doc]. */
    private fun pick(a: Activity) {
        // nextStartedActivityForResult removes the entry it returns, so the request is captured
        // inside the check rather than fetched a second time.
        var request: Intent? = null
        waitFor("the picker") { shadowOf(a).nextStartedActivityForResult?.intent?.also { request = it } != null }
        // receiveResult delivers RESULT_OK with doc as data to the activity's handler for that
        // same request, as if the user had picked the document.
        shadowOf(a).receiveResult(request!!, Activity.RESULT_OK, Intent().setData(doc))
    }

    private fun dialogView(id: Int): TextView = ShadowDialog.getLatestDialog().findViewById(id)

    /**
     * Backs up two contacts in the format of [typeButton] into the picked document; checks the
     * last-update label and that the finished dialog shares the file; returns the document.
     */
    private fun backup(typeButton: (BackupAndRestoreActivity) -> View): ByteArray {
        // The first contact gets a second number so that the vCard test can check that only the
        // first number is written.
        HostContactsProvider.addContact(app.contentResolver, "Ann Lee", "555-0101", "555-0109")
        HostContactsProvider.addContact(app.contentResolver, "Bob Stone", "555-0102")
        shadowOf(app).grantPermissions(*perms)
        val out = ByteArrayOutputStream()
        // Every byte the activity writes to doc lands in out, which backup returns.
        shadowOf(app.contentResolver).registerOutputStream(doc, out)
        val a = open()
        // The format is chosen first, and then the top row starts the backup; the picker that this
        // opens is answered by pick.
        typeButton(a).performClick()
        a.binding.topLayout.performClick()
        pick(a)
        // The backup counts as finished once the size text in the latest dialog becomes visible.
        waitFor("the finished dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.textViewSize)?.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, a.binding.footerText.visibility)
        assertTrue(a.binding.footerText.text.startsWith(app.getString(R.string.last_update)))
        dialogView(R.id.textViewSize).performClick()
        // Each pull of the sequence removes one started intent, so earlier intents such as the
        // picker's are skipped. If no chooser was ever started, the sequence ends at null and
        // first throws NoSuchElementException.
        val chooser = generateSequence { shadowOf(a).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        // The shared file is the EXTRA_STREAM of the intent wrapped inside the chooser. Its
        // authority must be the app's FileProvider authority.
        val stream = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.evmerel.setcontactphoto.provider", stream.authority)
        return out.toByteArray()
    }

    @Test
    fun vCardBackupWritesOneCardPerContactWithNameAndFirstNumber() {
        val vcf = String(backup { it.binding.rightText })
        // Two BEGIN lines mean one card per contact. The second number's absence is checked on the
        // next lines.
        assertEquals(2, Regex("BEGIN:VCARD").findAll(vcf).count())
        // Lines are expected to end in CRLF, so the name, the first number and the card's end must
        // appear as three consecutive lines.
        assertTrue(vcf.contains("FN:Ann Lee\r\nTEL:555-0101\r\nEND:VCARD"))
        assertTrue(vcf.contains("FN:Bob Stone\r\nTEL:555-0102\r\nEND:VCARD"))
        assertTrue(!vcf.contains("555-0109"))
    }

    @Test
    fun textBackupWritesCountDateAndAlignedColumns() {
        val lines = String(backup { it.binding.leftText }).lines()
        assertTrue(lines.contains("Total Contacts : 2"))
        assertTrue(lines.contains("Date: " + ErrorStateBinding.currentDate()))
        val header = lines.first { it.trim().startsWith("Name") }
        val ann = lines.first { it.contains("Ann Lee") }
        val bob = lines.first { it.contains("Bob Stone") }
        // Alignment is checked by character index. For example, if "Number" starts at index 30 in
        // the header row, each contact's number must also start at index 30.
        assertEquals(header.indexOf("Number"), ann.indexOf("555-0101"))
        assertEquals(header.indexOf("Number"), bob.indexOf("555-0102"))
    }

    @Test
    fun pdfBackupReadsBackWithCountDateAndARowPerContact() {
        val bytes = backup { it.binding.centerText }
        // With sortByPosition, the stripper orders text by its place on the page, so the name and
        // number of one table row come out on the same extracted line.
        val text = PDDocument.load(bytes).use { PDFTextStripper().apply { sortByPosition = true }.getText(it) }
        val lines = text.lines()
        // The PDF's labels are expected in a different case from the text backup's labels
        // ("contacts", "date").
        assertTrue(text.contains("Total contacts : 2"))
        assertTrue(text.contains("date : " + ErrorStateBinding.currentDate()))
        assertTrue(lines.any { it.contains("Ann Lee") && it.contains("555-0101") })
        assertTrue(lines.any { it.contains("Bob Stone") && it.contains("555-0102") })
    }

    @Test
    fun pdfBackupKeepsAWrappedNameInsideItsOwnRow() {
        // This name is long enough to wrap inside its table cell. It is added before backup adds
        // its two contacts.
        HostContactsProvider.addContact(app.contentResolver, "Alexandria Catherine Montgomery-Wellington", "555-0100")
        val text = PDDocument.load(backup { it.binding.centerText }).use { PDFTextStripper().apply { sortByPosition = true }.getText(it) }
        // Every wrapped line of the long name is drawn above the next row's name.
        assertTrue(text.substringBefore("Ann Lee").filter { it.isLetter() }.endsWith("AlexandriaCatherineMontgomeryWellington"))
    }

    @Test
    fun pdfBackupBreaksANameAtItsLineBreak() {
        // The name holds a line break. The check needs one line with only the first part and
        // another line with only the second part.
        HostContactsProvider.addContact(app.contentResolver, "Cara\nDiaz", "555-0103")
        val lines = PDDocument.load(backup { it.binding.centerText }).use { PDFTextStripper().apply { sortByPosition = true }.getText(it) }.lines()
        assertTrue(lines.any { it.contains("Cara") && !it.contains("Diaz") } && lines.any { it.contains("Diaz") && !it.contains("Cara") })
    }

    @Test
    fun withoutContactsPermissionTheRationaleDialogShows() {
        // No permission is granted here, so tapping the backup row makes the activity ask, with
        // request code 300.
        val a = open()
        a.binding.topLayout.performClick()
        assertEquals(300, shadowOf(a).lastRequestedPermission.requestCode)
        // The denial is passed straight to the activity's callback, and the rationale dialog is
        // recognised by its allow view.
        a.onRequestPermissionsResult(300, perms, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<View>(R.id.tv_allow) != null)
    }

    /** Restores [vcf] from the picked document and returns the dialog's result title. */
    private fun restore(vcf: String): String {
        shadowOf(app).grantPermissions(*perms)
        // Reads of doc return the vCard text.
        shadowOf(app.contentResolver).registerInputStream(doc, vcf.byteInputStream())
        val a = open()
        // The bottom row starts the restore, and the picker it opens is answered by pick.
        a.binding.bottomLayout.performClick()
        pick(a)
        waitFor("the restore result") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.textViewTitle)?.visibility == View.VISIBLE }
        return dialogView(R.id.textViewTitle).text.toString()
    }

    @Test
    fun restoringAVCardInsertsEachContactWithItsNumbers() {
        // The first %s is the name. The second %s takes the raw TEL lines, each already ending in
        // CRLF, or nothing.
        val card = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:%s\r\n%sEND:VCARD\r\n"
        val vcf = card.format("Cara Diaz", "TEL:555-0103\r\nTEL:555-0104\r\n") + card.format("Dan Roe", "TEL:555-0105\r\n")
        assertEquals(app.getString(R.string.success), restore(vcf))
        // Every phone data row is read back by its MIME type. Collecting into a set ignores order,
        // so the test passes whatever order the provider returns.
        val phones = app.contentResolver.query(Data.CONTENT_URI, arrayOf(Data.DISPLAY_NAME, Phone.NUMBER),
            "${Data.MIMETYPE} = ?", arrayOf(Phone.CONTENT_ITEM_TYPE), null)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toSet()
        }
        assertEquals(setOf("Cara Diaz" to "555-0103", "Cara Diaz" to "555-0104", "Dan Roe" to "555-0105"), phones)
    }

    @Test
    fun aFileThatIsNoVCardReportsFailure() {
        // A file with no card gives the failure title and the failure message.
        assertEquals(app.getString(R.string.failure), restore("just some notes, no contacts here\n"))
        assertEquals(app.getString(R.string.failure_message), dialogView(R.id.textViewGetReady).text.toString())
    }
}
