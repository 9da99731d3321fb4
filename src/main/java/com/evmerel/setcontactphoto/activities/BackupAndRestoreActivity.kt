/*
 * Backs up the device's contacts to a vCard, plain-text or PDF file, and restores contacts from a
 * vCard that the user picks. For a backup, a click on the top layout checks permissions and loads
 * and sorts the contacts into `contacts`. `onClickBackup` then asks the user for a target document
 * in the format held in `type`. When the user confirms, a progress dialog is shown and an IO
 * coroutine writes a local file through `createFileIfNeeded` and copies it to the chosen uri. For
 * a restore, a click on the bottom layout opens a vCard picker; the stream goes to
 * `ContactsLoader`, and `restoreContacts` inserts `importContactList` and reloads the device
 * contacts. The writers report progress through the dialog views that `showProgressDialog` or
 * `openLauncher` bind, so a dialog must be bound before they run if progress is to show.
 */
package com.evmerel.setcontactphoto.activities

import android.app.Dialog
import android.content.ContentProviderOperation
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import interfaces.FeatureHost
import com.airbnb.lottie.LottieAnimationView
import com.common.module.storage.AppPref
import com.evmerel.setcontactphoto.easytable.TableDrawer
import com.evmerel.setcontactphoto.easytable.settings.HorizontalAlignment
import com.evmerel.setcontactphoto.easytable.settings.Settings
import com.evmerel.setcontactphoto.easytable.settings.VerticalAlignment
import com.evmerel.setcontactphoto.easytable.structure.Row
import com.evmerel.setcontactphoto.easytable.structure.Table
import com.evmerel.setcontactphoto.easytable.structure.cell.CellBaseData
import com.evmerel.setcontactphoto.easytable.structure.cell.CellText
import com.simplemobiletools.commons.helpers.ContactsHelper
import com.simplemobiletools.commons.models.contacts.Contact
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import app.binding.AnimatedContentBinding
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.evmerel.setcontactphoto.R
import app.ui.AdConsentUtils
import app.ui.AppPaths
import app.ui.showLastUpdateDialog
import utils.ErrorStateBinding
import app.ui.getAppDirectoryPath
import app.ui.buildFile
import app.ui.hasPermissions
import app.ui.shouldShowRationale
import app.ui.showPermissionDialog
import app.ui.shareFile
import kotlin.jvm.internal.Ref
import com.evmerel.setcontactphoto.R.string as R_string

class BackupAndRestoreActivity :
    BaseActivity<AnimatedContentBinding>(AnimatedContentBinding::inflate),
    View.OnClickListener, FeatureHost {

    /**
     * Reassigned on every PDF export with a drawer for the newly built page and table.
     */
    private var tableDrawer: TableDrawer?=null
    /**
     * Length of the longest display name among the loaded contacts. It is only ever raised, by
     * `loadContactsAndFinish` and `restoreContacts`, and `saveIntoTextFile` uses it as the width
     * of the name column.
     */
    private var nameWidth = 0
    /**
     * This dialog and the views below are rebound on each export or restore. The writers update
     * them only through safe calls, so an unbound view is simply skipped.
     */
    internal var progressDialog: Dialog? = null
    private var animationViewL: LottieAnimationView? = null
    internal var textViewTitle: AppCompatTextView? = null
    internal var textViewMsg: AppCompatTextView? = null
    internal var textViewPercentage: AppCompatTextView? = null
    internal var progressBar: ProgressBar? = null
    internal var textViewSize: AppCompatTextView? = null
    /**
     * One timestamp shared by the top and bottom layouts, so a click on either within 1000 ms of
     * the last accepted click is ignored.
     */
    private var lastClickTime: Long = 0
    private val RESTORE_PERMISSION_CODE = 1932
    /**
     * Runs export and restore work off the main thread; each writer switches to Main only to
     * update progress.
     */
    private val fileScope = CoroutineScope(Dispatchers.IO)
    /**
     * Selected export format, one of "vCard", "text" or "pdf". The three format buttons in
     * `onClick` set it and `onClickBackup` reads it.
     */
    private var type = "vCard"
    /**
     * Contacts that every export writer iterates; its size is the denominator of each progress
     * percentage.
     */
    internal val contacts = ArrayList<Contact>()
    private var lastUpdateTime = ""
    /**
     * Contacts to add to the device; `insertContacts` inserts one raw contact per entry.
     */
    internal val importContactList = ArrayList<Contact>()

    /**
     * Handles the return from the app settings screen opened for the backup flow. It either
     * continues the backup or shows the dialog again under code 300.
     */
    private val permLauncherContacts =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {

            BaseActivity.setExternalActivityOpen(false)

            if (hasPermissions(AppPaths.permissions)) {
                loadContactsAndFinish()
            } else {
                showPermissionDialog(300)
            }
        }


    /**
     * Handles the return from the settings screen for the restore flow. When permissions are now
     * granted it goes back through `requestStoragePermission`, which opens the picker.
     */
    private val permLauncherStorage =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {

            BaseActivity.setExternalActivityOpen(false)

            if (hasPermissions(AppPaths.permissions)) {
                requestStoragePermission()
            } else {
                showPermissionDialog(RESTORE_PERMISSION_CODE)
            }
        }

    companion object {
        /**
         * Kept in the companion object, so the flag is shared by every instance in the process;
         * `restoreContacts` sets it before inserting.
         */
        private var isOperationInProgress = false

        fun setBusy(busy: Boolean) {
            isOperationInProgress = busy
        }
    }

    /**
     * The picker result may carry no uri, for example when the user cancels, or the stream may
     * fail to open. Either way no stream exists and only the toast is shown.
     */
    private val openLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        BaseActivity.setExternalActivityOpen(false)

        val uri = result.data?.data
        val importInputStream = uri?.let { contentResolver.openInputStream(it) }

        if (importInputStream != null) {

            // The dialog is built with its progress bar hidden; `restoreContacts` makes the bar
            // visible once insertion starts.
            progressDialog = null
            progressDialog = showLastUpdateDialog(this, "", false)
            animationViewL = progressDialog?.findViewById(R.id.animationView)
            textViewTitle = progressDialog?.findViewById(R.id.textViewTitle)
            textViewMsg = progressDialog?.findViewById(R.id.textViewMsg)
            textViewPercentage = progressDialog?.findViewById(R.id.textViewPercentage)
            progressBar = progressDialog?.findViewById(R.id.progressBar)
            progressBar?.visibility = View.GONE
            textViewSize = progressDialog?.findViewById(R.id.textViewSize)

            val textViewGetReady = progressDialog?.findViewById<TextView>(R.id.textViewGetReady)
            textViewGetReady?.text =
                getString(R.string.clear_all_contacts_from_device_please_wait)
            animationViewL?.setAnimation(R.raw.animation_file_restore)

            // `uri` cannot be null here because the stream was opened from it. `use` closes the
            // stream after `ContactsLoader` returns.
            CoroutineScope(Dispatchers.IO).launch {
                importInputStream.use {
                    ContactsLoader(this@BackupAndRestoreActivity, it, uri!!, textViewGetReady)
                }
            }
            return@registerForActivityResult
        }
        showToast("file open error", true)
    }

    /**
     * Returns the stored "last update" text, or an empty string when no backup has been recorded
     * yet.
     */
    private fun lastUpdateValue(): String {
        return AppPref.instance.sharedPreferences.getString("LAST_UPDATE_BACKUP_TIME", "") as String
    }

    private suspend fun savePdf(file: File): File {
        val document = PDDocument()
        val page1 = PDPage(PDRectangle.A4)
        document.addPage(page1)
        val totalContacts = contacts.size
        try {
            val contentStream = PDPageContentStream(document, page1)
            contentStream.beginText()
            contentStream.setNonStrokingColor(15, 38, 192)
            contentStream.setFont(PDType1Font.HELVETICA_BOLD, 16f)
            contentStream.newLineAtOffset(50f, page1.mediaBox.height - 50)
            contentStream.showText("Total contacts : $totalContacts")
            contentStream.endText()

            contentStream.beginText()
            contentStream.setNonStrokingColor(15, 38, 192)
            contentStream.setFont(PDType1Font.HELVETICA_BOLD, 16f)
            contentStream.newLineAtOffset(50f, page1.mediaBox.height - 80)

            contentStream.showText("date : " + ErrorStateBinding.currentDate())
            contentStream.endText()

            // Places the top of the table under the two header lines drawn at 50 and 80 points.
            val topY = page1.mediaBox.height - 100
            tableDrawer = TableDrawer(
                document,
                page1,
                100f,
                topY,
                contentStream,
                buildContactTable(),
                page1.mediaBox.height - 50
            )
            tableDrawer?.draw()
            document.save(file)
            document.close()
        } catch (e: Exception) {
            e.message
        }
        return file
    }

    /**
     * Builds a three-column table (70 + 130 + 200 = 400 wide). It has a 16 pt header row, then one
     * 12 pt row per contact numbered from 1. Progress is posted after each row; with 4 contacts
     * the third row gives 3*100/4 = 75%.
     */
    private suspend fun buildContactTable(): Table {
        val tableBuilder = Table.TableBuilder()
        tableBuilder.addColumnsOfWidth(70f, 130f, 200f)
        tableBuilder.fontSize(20)
        val font = PDType1Font.HELVETICA_BOLD
        tableBuilder.font(font)

        val headerSettings = Settings()
        headerSettings.setFont(font)
        val verticalAlignment = VerticalAlignment.MIDDLE
        headerSettings.setVerticalAlignment(verticalAlignment)
        val horizontalAlignment = HorizontalAlignment.JUSTIFY
        headerSettings.setHorizontalAlignment(horizontalAlignment)
        headerSettings.setFontSize(16)

        val headerCells: MutableList<CellBaseData> = ArrayList()
        val headerNo = CellText()
        headerNo.setSettings(headerSettings)
        headerNo.setLineSpacing(10f)
        headerNo.setText(getString(R.string.serial_no))
        headerCells.add(headerNo)
        val headerName = CellText()
        headerName.setSettings(headerSettings)
        headerName.setLineSpacing(10f)
        headerName.setText(getString(R.string.contact_name))
        headerCells.add(headerName)
        val headerNumber = CellText()
        headerNumber.setSettings(headerSettings)
        headerNumber.setLineSpacing(10f)
        headerNumber.setText(getString(R.string.contact_number))
        headerCells.add(headerNumber)
        val headerRow = Row(headerCells)
        headerRow.setSettings(headerSettings)
        headerRow.setHeight(30f)
        tableBuilder.addRow(headerRow)

        val rowSettings = Settings()
        rowSettings.setFont(font)
        rowSettings.setVerticalAlignment(verticalAlignment)
        rowSettings.setHorizontalAlignment(horizontalAlignment)
        rowSettings.setFontSize(12)

        var count = 0
        var number = 1
        for (contact in contacts) {
            val cells: MutableList<CellBaseData> = ArrayList()
            val text = CellText()
            text.setSettings(rowSettings)
            text.setLineSpacing(10f)
            text.setText(number.toString())
            number++
            cells.add(text)
            val text1 = CellText()
            text1.setSettings(rowSettings)
            text1.setLineSpacing(10f)
            text1.setText(contact.nameToDisplay)
            cells.add(text1)
            val text2 = CellText()
            text2.setSettings(rowSettings)
            text2.setLineSpacing(10f)
            // Uses the primary number when it is not blank, otherwise the first listed number. A
            // contact with neither gets an empty number cell.
            if (!contact.primaryNumber.isNullOrBlank()) {
                text2.setText(contact.primaryNumber)
            } else if (contact.phoneNumbers.isNotEmpty()) {
                text2.setText(contact.phoneNumbers[0].value)
            }
            cells.add(text2)
            val row = Row(cells)
            row.setSettings(rowSettings)
            row.setHeight(25f)
            tableBuilder.addRow(row)
            count++
            withContext(Dispatchers.Main) {
                // Integer division, so 1 of 3 shows 33%. The loop body, and with it the division,
                // runs only when `contacts` is non-empty.
                val percent = count * 100 / contacts.size
                progressBar?.progress = percent
                textViewPercentage?.text = "$percent%"
            }
        }
        return tableBuilder.build()
    }

    /**
     * Acts only when the user confirmed a target document; the uri may still be null and is passed
     * on as is.
     */
    private val pdfSaveLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        BaseActivity.setExternalActivityOpen(false)

        if (result.resultCode == RESULT_OK) {

            val uri = result.data?.data
            showProgressDialog()

            fileScope.launch {
                PdfExporter(Ref.ObjectRef<Any?>(), this@BackupAndRestoreActivity, uri)
            }
        }
    }


    /**
     * Writes a blank line, the total, the date and a column header, then one line per contact of
     * padded name followed by number. Example: with nameWidth 10, "Ann" gets 3 leading spaces plus
     * 8 after, so its number starts at column 14. The header's "Name" plus 7 spaces lines up to
     * the same column.
     */
    private suspend fun saveIntoTextFile(file: File) {
        val fw = FileWriter(file)
        val bw = BufferedWriter(fw)

        bw.newLine()
        bw.write("Total Contacts : " + contacts.size)
        bw.newLine()
        bw.write("Date: " + ErrorStateBinding.currentDate())
        bw.newLine()
        // `makeSpaces(n)` returns n+1 spaces, so the header pads "Name" by nameWidth-4+1 to match
        // the padding of the contact rows.
        bw.write(makeSpaces(2) + "Name" + makeSpaces(nameWidth - 4) + "Number")
        bw.newLine()
        var i = 0
        for (contact in contacts) {
            i++
            var spaceRemaining = nameWidth - contact.nameToDisplay.length
            bw.write(
                StringBuilder().append(makeSpaces(2)).append(contact.nameToDisplay)
                    .append(makeSpaces(spaceRemaining)).apply {
                        if (!contact.primaryNumber.isNullOrBlank()) {
                            append(contact.primaryNumber)
                        } else if (contact.phoneNumbers.isNotEmpty()) {
                            append(contact.phoneNumbers[0].value)
                        }
                    }.toString()
            )
            bw.newLine()
            withContext(Dispatchers.Main) {
                val percent = i * 100 / contacts.size
                progressBar?.progress = percent
                textViewPercentage?.text = "$percent%"
            }
        }
        bw.close()
        fw.close()
    }


    private val textSaveLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        BaseActivity.setExternalActivityOpen(false)

        if (result.resultCode == RESULT_OK) {

            val uri = result.data?.data
            showProgressDialog()

            fileScope.launch {
                TextFileExporter(Ref.ObjectRef<Any?>(), this@BackupAndRestoreActivity, uri)
            }
        }
    }


    /**
     * Writes one vCard block per contact: begin and version lines from string resources, an FN
     * line, at most one TEL line and an end line. The TEL line uses the same
     * primary-then-first-number precedence as the other formats.
     */
    private suspend fun saveIntoVfFile(file: File) {
        val fw = FileWriter(file)
        val bw = BufferedWriter(fw)

        var i = 0

        for (contact in contacts) {
            i++
            bw.write(getString(R.string.BEGIN_VCARD))
            bw.write(getString(R.string.VCARD_VERSION))
            bw.write(String.format("%s%s\r\n", "FN:", contact.nameToDisplay))

            when {
                !contact.primaryNumber.isNullOrBlank() ->
                    bw.write(String.format("%s%s%s", "TEL:", contact.primaryNumber, "\r\n"))
                contact.phoneNumbers.isNotEmpty() ->
                    bw.write(
                        String.format("%s%s%s", "TEL:", contact.phoneNumbers[0].value, "\r\n")
                    )
            }


            bw.write(getString(R.string.END_VCARD))
            withContext(Dispatchers.Main) {
                val percent = i * 100 / contacts.size
                progressBar?.progress = percent
                textViewPercentage?.text = "$percent%"
            }
        }

        bw.close()
        fw.close()
    }

    /**
     * Starts the vCard backup through `saveBackup` with an empty file reference that it fills in.
     */
    private val vcfSaveLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->

        BaseActivity.setExternalActivityOpen(false)

        if (result.resultCode == RESULT_OK) {

            val uri = result.data?.data
            showProgressDialog()

            fileScope.launch {
                saveBackup(Ref.ObjectRef<File?>(), uri)
            }
        }
    }



    /**
     * Suggests a name of the form `<app_name>_<current millis>.txt` in the system create-document
     * screen.
     */
    private fun requestTextSave() {

        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            type = "text/plain"
            putExtra(
                Intent.EXTRA_TITLE,
                getString(R.string.app_name) + "_" + System.currentTimeMillis().toString().trim() + ".txt"
            )
        }

        textSaveLauncher.launch(intent)
    }

    private fun requestVcfSave() {

        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            type = "text/x-vcard"
            putExtra(
                Intent.EXTRA_TITLE,
                getString(R.string.app_name) + "_" + System.currentTimeMillis().toString().trim() + ".vcf"
            )
        }

        vcfSaveLauncher.launch(intent)
    }

    /**
     * CATEGORY_OPENABLE limits the choices to items that `openInputStream` can read, which
     * `openLauncher` relies on.
     */
    private fun requestVcfOpen() {

        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "text/x-vcard"
            addCategory(Intent.CATEGORY_OPENABLE)
        }

        openLauncher.launch(intent)
    }

    /**
     * When permissions are missing, the system request uses code 300, which
     * `onRequestPermissionsResult` routes back to the backup flow.
     */
    private fun requestContactsPermission() {

        if (hasPermissions(AppPaths.permissions)) {
            loadContactsAndFinish()
        } else {
            requestPermissions(AppPaths.permissions, 300)
        }
    }

    /**
     * Opens the vCard picker directly when `AppPaths.permissions` are granted; otherwise it
     * requests them under the restore code.
     */
    private fun requestStoragePermission() {

        if (hasPermissions(AppPaths.permissions)) {
            requestVcfOpen()
        } else {
            requestPermissions(AppPaths.permissions, RESTORE_PERMISSION_CODE)
        }
    }

    /**
     * Runs after the system permission prompt. On denial it shows the app's own dialog, keeping
     * the same code so the retry returns to the backup flow.
     */
    private fun handleContactsPermission(requestCode: Int) {
        if (hasPermissions(AppPaths.permissions)) {
            loadContactsAndFinish()
        } else {
            showPermissionDialog(requestCode)
        }
    }

    /**
     * Runs after the system prompt for the restore flow; on denial it shows the app's dialog under
     * the restore code.
     */
    private fun handleStoragePermission(requestCode: Int) {
        if (hasPermissions(AppPaths.permissions)) {
            requestVcfOpen()
        } else {
            showPermissionDialog(requestCode)
        }
    }


    /**
     * Closes any open app dialog, then offers to grant permissions. The skip action does nothing.
     */
    private fun showPermissionDialog(requestCode: Int) {
        app.ui.dismissDialog()
        showPermissionDialog(
            allowListener = {
                if (!shouldShowRationale(AppPaths.permissions)) {
                    // Permission can no longer be requested in-app, open the app settings instead
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", packageName, null)
                    // The restore code goes to the storage launcher and every other code to the
                    // contacts launcher, so each flow resumes correctly after settings.
                    if (requestCode == RESTORE_PERMISSION_CODE) {
                        permLauncherStorage.launch(intent)
                    } else {
                        permLauncherContacts.launch(intent)
                    }
                } else {
                    // The rationale can still be shown, so asking again in-app is possible.
                    requestPermissions(AppPaths.permissions, requestCode)
                }
            },
            skipListener = { }
        )
    }


    /**
     * Inserts each contact as its own batch: a raw contact with null account type and name, a
     * display-name row, and one mobile phone row per number. A failed batch is printed and the
     * loop moves on. Progress is (index+1)*100/size, so 3 contacts show 33, 66 and 100.
     */
    private suspend fun insertContacts() {

        for ((index, contact) in importContactList.withIndex()) {

            val operations = arrayListOf<ContentProviderOperation>()

            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build()
            )

            operations.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                    )
                    .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        contact.nameToDisplay
                    )
                    .build()
            )

            for (phone in contact.phoneNumbers) {
                operations.add(
                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            phone.value
                        )
                        .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                        )
                        .build()
                )
            }

            try {
                contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            withContext(Dispatchers.Main) {
                val percent = (index + 1) * 100 / importContactList.size
                progressBar?.progress = percent
                textViewPercentage?.text = "$percent%"
            }
        }
    }

    /**
     * Switches the dialog text and shows the bar. In the background it marks the activity busy,
     * inserts the imported contacts, reloads the device contacts, then hands the result views to
     * `ResultViewUpdater` on Main.
     */
    internal fun restoreContacts(file: File?, textView: TextView?) {
        textView?.text = getString(R.string.restoring_contacts)
        progressBar?.visibility = View.VISIBLE

        fileScope.launch {
            // Set before inserting and cleared on the main thread by ResultViewUpdater.
            setBusy(true)
            insertContacts()

            // Reloads with the same options as `loadContactsAndFinish`, replacing `contacts` and
            // raising `nameWidth` for later text exports.
            ContactsHelper(this@BackupAndRestoreActivity).getContacts(
                false,
                false,
                showOnlyContactsWithNumbers = true
            ) { result ->
                Contact.sorting = 65536
                result.sort()

                contacts.clear()
                contacts.addAll(result)

                // Stores ids joined by a bare comma, e.g. "12,15,40".
                AppPref.instance.setValue(
                    AppPref.CONTACTS_IDS,
                    result.joinToString(",") { it.contactId.toString() }
                )
                AppPref.instance.setValue("NEW_TIME_STAMP", System.currentTimeMillis())

                for (contact in contacts) {
                    nameWidth = Math.max(nameWidth, contact.nameToDisplay.length)
                }
            }

            withContext(Dispatchers.Main) {
                ResultViewUpdater(file, this@BackupAndRestoreActivity, textView)
            }
        }
    }

    /**
     * Copies the local file to the chosen document in 1 KB chunks until `read` returns zero or
     * less. `use` closes both streams; a null output stream means nothing is written.
     */
    internal fun copyFile(file: File?, uri: Uri) {
        FileInputStream(file).use { input ->
            contentResolver.openOutputStream(uri).use { output ->
                val buffer = ByteArray(1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read <= 0) {
                        break
                    }
                    output?.write(buffer, 0, read)
                }
            }
        }
    }


    /**
     * Starts the save flow for the selected format; any other value of `type` does nothing.
     */
    private fun onClickBackup() {
        when (type) {
            "vCard" -> requestVcfSave()
            "text" -> requestTextSave()
            "pdf" -> requestPdfSave()
        }
    }



    /**
     * The top and bottom actions are throttled to one per second. Each format button highlights
     * itself with `bg_png` and resets the other two to `bg_png_d`.
     */
    override fun onClick(v: View?) {
        val clickTime = System.currentTimeMillis()

        when (v?.id) {

            R.id.top_layout -> {
                if (clickTime - lastClickTime >= 1000) {
                    lastClickTime = clickTime
                    requestContactsPermission()
                }
            }

            R.id.toolbarImage -> onBackPressed()

            R.id.left_text -> {
                type = "text"
                binding.leftText.setBackgroundResource(R.drawable.bg_png)
                binding.centerText.setBackgroundResource(R.drawable.bg_png_d)
                binding.rightText.setBackgroundResource(R.drawable.bg_png_d)
            }

            R.id.center_text -> {
                type = "pdf"
                binding.centerText.setBackgroundResource(R.drawable.bg_png)
                binding.leftText.setBackgroundResource(R.drawable.bg_png_d)
                binding.rightText.setBackgroundResource(R.drawable.bg_png_d)
            }

            R.id.right_text -> {
                type = "vCard"
                binding.rightText.setBackgroundResource(R.drawable.bg_png)
                binding.leftText.setBackgroundResource(R.drawable.bg_png_d)
                binding.centerText.setBackgroundResource(R.drawable.bg_png_d)
            }

            R.id.bottom_layout -> {
                if (clickTime - lastClickTime >= 1000) {
                    lastClickTime = clickTime
                    requestStoragePermission()
                }
            }
        }
    }

    override fun getFeatureHost(): FeatureHost = this

    override fun onBackPressed() {
        super.onBackPressed()
        AdConsentUtils.showInterstitial(this)
    }

    /**
     * Reloads the device contacts and then starts the save flow through `onClickBackup`, so every
     * export works on a freshly loaded list.
     */
    private fun loadContactsAndFinish() {
        ContactsHelper(this).getContacts(
            false,
            false,
            showOnlyContactsWithNumbers = true
        ) { result ->

            Contact.sorting = 65536
            result.sort()

            contacts.clear()
            contacts.addAll(result)

            // `List.toString` without its brackets gives ids separated by comma and space, e.g.
            // "12, 15, 40", unlike the bare commas stored by `restoreContacts`.
            val joined = result
                .map { it.contactId }
                .toString()
                .removeSurrounding("[", "]")

            AppPref.instance.setValue(AppPref.CONTACTS_IDS, joined)
            AppPref.instance.setValue(
                "NEW_TIME_STAMP",
                System.currentTimeMillis()
            )

            for (c in contacts) {
                if (c.nameToDisplay.length > nameWidth) {
                    nameWidth = c.nameToDisplay.length
                }
            }

            onClickBackup()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Reloads the banner and interstitial when the host reports completion.
     */
    override fun onComplete() {
        setupBanner()
    }

    override fun onRequestPermissionsResult(

        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // 300 comes from the backup flow (requestContactsPermission). RESTORE_PERMISSION_CODE
        // comes from the restore flow (requestStoragePermission). Other codes are ignored.
        when (requestCode) {
            300 -> handleContactsPermission(requestCode)

            RESTORE_PERMISSION_CODE -> handleStoragePermission(requestCode)
        }
    }


    /**
     * Scans the app directory and skips creation when a file there, without its extension, matches
     * the current millisecond timestamp; in that case it returns null. Otherwise it builds a file
     * from `s` and the timestamp and fills it for "vcf_file", "pdf_file" or "text_file". Any other
     * `s` gets a built file with no content written here.
     */
    internal suspend fun createFileIfNeeded(s: String): File? {
        val path = getAppDirectoryPath()
        val dir = File(path)
        var canCreate = true

        // Skip creation when a file named after the current timestamp already exists
        if (dir.exists()) {
            val children = dir.listFiles()
            for (file1 in children) {

                // The timestamp is read again for each directory entry, so every entry is compared
                // against the clock at that moment.
                val outPutFileName = stripExtension(file1.name)
                val fileName =
                    System.currentTimeMillis().toString().trim()

                if (outPutFileName.equals(fileName, ignoreCase = true)) {
                    canCreate = false
                }
            }
        }
        var file: File? = null
        if (canCreate) {
            file =
                buildFile(
                    s, System.currentTimeMillis()
                        .toString().trim()
                )
            when (s) {
                "vcf_file" -> saveIntoVfFile(file)

                "pdf_file" -> savePdf(file)

                "text_file" -> saveIntoTextFile(file)
            }
        }
        return file
    }

    /**
     * Cuts at the first dot, so "a.b.vcf" becomes "a" and a name without a dot is returned whole.
     */
    private fun stripExtension(s: String): String {
        val idx = s.indexOf('.')
        return if (idx == -1) s else s.substring(0, idx)
    }

    /**
     * Returns i+1 spaces for any i of zero or more (makeSpaces(2) gives three) and an empty string
     * for negative i.
     */
    private fun makeSpaces(i: Int): String {
        val b = StringBuilder()
        var l = 0
        if (i >= 0) {
            do {
                b.append(" ")
                l++
            } while (l != i + 1)
            return b.toString()
        }
        return b.toString()
    }


    /**
     * Formats "<last update label> <date> at <time>" from the current time, stores it, then reads
     * the stored value back into the footer.
     */
    internal fun updateLastUpdateTime() {
        binding.footerText.visibility = View.VISIBLE
        lastUpdateTime =
            ("${getString(R.string.last_update)} ${ErrorStateBinding.formatDate(System.currentTimeMillis())} at ${
                ErrorStateBinding.formatTime(System.currentTimeMillis())
            }")
        AppPref.instance.setValue("LAST_UPDATE_BACKUP_TIME", lastUpdateTime)

        binding.footerText.text = lastUpdateValue()
    }

/**
 * The PDFBox resource loader is set up here, before any PDF export can use its fonts. The footer
 * stays hidden until a backup time has been stored.
 */
private fun init() {
    setupBanner()

    PDFBoxResourceLoader.init(applicationContext)

    setUpToolbar()
    bindClickListeners()

        val lastUpdate = lastUpdateValue()

        if (lastUpdate.isNullOrEmpty()) {

            binding.footerText.visibility = View.GONE
            return
        }
        binding.footerText.visibility = View.VISIBLE
        binding.footerText.text = lastUpdateValue()

}

    private fun setupBanner() {
        AdConsentUtils.loadBanner(this, binding.bottomBar.toolbar)
        AdConsentUtils.loadInterstitialAd(this)
    }

    private fun setUpToolbar() {

        binding.titleBar.titleView.text = getString(R.string.backup_restore)
        binding.titleBar.imageView.visibility = View.VISIBLE

        binding.titleBar.imageView
            .setImageResource(R.drawable.ic_back)


    }

    private fun bindClickListeners() {

        binding.titleBar.imageView.setOnClickListener(this)
        binding.leftText.setOnClickListener(this)
        binding.centerText.setOnClickListener(this)
        binding.rightText.setOnClickListener(this)
        binding.topLayout.setOnClickListener(this)
        binding.bottomLayout.setOnClickListener(this)
    }

    /**
     * Creates a fresh dialog showing the last backup time and binds the views that the writers
     * update, with the backup animation.
     */
    private fun showProgressDialog() {
        progressDialog = null
        progressDialog = showLastUpdateDialog(this, lastUpdateValue(), true)
        animationViewL = progressDialog?.findViewById(R.id.animationView)
        textViewTitle = progressDialog?.findViewById(R.id.textViewTitle)
        textViewMsg = progressDialog?.findViewById(R.id.textViewMsg)
        textViewPercentage = progressDialog?.findViewById(R.id.textViewPercentage)
        progressBar = progressDialog?.findViewById(R.id.progressBar)
        textViewSize = progressDialog?.findViewById(R.id.textViewSize)

        animationViewL?.setAnimation(R.raw.animation_file_backup)
    }

    private fun requestPdfSave() {

        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            type = "application/pdf"
            putExtra(
                Intent.EXTRA_TITLE,
                getString(R.string.app_name) + "_" + System.currentTimeMillis().toString().trim() + ".pdf"
            )
        }

        pdfSaveLauncher.launch(intent)
    }


    /**
     * Percentage of processed contacts, e.g. 5 of 20 gives 25 followed by the percent-sign string.
     * It assumes `contacts` is non-empty.
     */
    fun BackupAndRestoreActivity.updateProgress(processed: Ref.IntRef) {
        progressBar?.progress = processed.element * 100 / contacts.size
        textViewPercentage?.text = (processed.element * 100 / contacts.size).toString() + getString(R_string.percent_sign)
    }

    /**
     * Builds the local vCard, copies it to the picked uri when there is one, then shows the result
     * on Main. The reference stays null when `createFileIfNeeded` skipped creation.
     */
    suspend fun BackupAndRestoreActivity.saveBackup(fileRef: Ref.ObjectRef<File?>, uri: Uri?) {
        fileRef.element = createFileIfNeeded("vcf_file")
        if (uri != null) {
            copyFile(fileRef.element, uri)
        }
        withContext(Dispatchers.Main) {
            showResult(fileRef)
        }
    }

    /**
     * Records the new backup time and reveals the result views. Tapping the size text shares the
     * file and tapping the message closes the dialog.
     */
    fun BackupAndRestoreActivity.showResult(fileRef: Ref.ObjectRef<File?>) {
        updateLastUpdateTime()
        textViewMsg?.visibility = View.VISIBLE
        textViewTitle?.visibility = View.VISIBLE
        textViewSize?.visibility = View.VISIBLE
        textViewSize?.setOnClickListener { shareFile(fileRef) }
        textViewMsg?.setOnClickListener { dismissDialog() }
    }

    /**
     * Does nothing while the reference holds null; the call with a `File` argument resolves to the
     * imported `app.ui.shareFile`.
     */
    fun BackupAndRestoreActivity.shareFile(fileRef: Ref.ObjectRef<File?>) {
        val file = fileRef.element
        if (file != null) {
            shareFile(file)
        }
    }

    /**
     * Closes only this activity's progress dialog; `showPermissionDialog` calls
     * `app.ui.dismissDialog` directly instead.
     */
    fun BackupAndRestoreActivity.dismissDialog() {
        progressDialog?.dismiss()
    }
}
