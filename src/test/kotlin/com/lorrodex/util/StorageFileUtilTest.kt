/*
 * Checks that StorageFileUtil.copyFile onto an existing, longer file leaves exactly the copied
 * bytes. The three bytes of "new" must replace all 22 characters of the old text, not overwrite
 * only its start.
 */
package com.lorrodex.util

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.lorrodex.util.permission.StorageFileUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StorageFileUtilTest {

    @Test
    fun copyingOntoAnExistingFileReplacesItsContent() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val file = File(context.filesDir, "copy.txt").apply { writeText("old and longer content") }
        StorageFileUtil.copyFile(context, Uri.fromFile(file), file.path, "new".byteInputStream())
        assertEquals("new", file.readText())
    }
}
