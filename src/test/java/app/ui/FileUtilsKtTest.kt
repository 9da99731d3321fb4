package app.ui

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileUtilsKtTest {

    @Test
    fun dataFileRoundTripsAndIsDeleted() {
        val context = RuntimeEnvironment.getApplication()
        context.writeDataFile("""{"changeStatus":true}""")
        assertEquals("""{"changeStatus":true}""", context.readDataFile())
        context.deleteDataFile()
        assertEquals("", context.readDataFile())
        assertEquals("contacts.vcf", context.buildFile("vcf_file", "contacts").name)
        assertEquals("notes.txt", context.buildFile("other", "notes").name)
    }
}
