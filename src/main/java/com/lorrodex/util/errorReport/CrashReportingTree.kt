/*
 * Installs itself as the process-wide uncaught exception handler, wrapping the handler that was
 * set before. On a crash it logs to Logcat, starts a background job that creates a crash text
 * file, writes a timestamped, priority-tagged entry with the stack trace through
 * StorageResolverHelper, and then passes the exception to the earlier handler. Crashes are only
 * caught after initialize has registered an instance.
 */
package com.lorrodex.util.errorReport

import android.content.Context
import android.icu.util.Calendar

import com.lorrodex.R
import com.lorrodex.util.permission.StorageFileUtil

import java.io.File

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Singleton
class CrashReportingTree(
    val context: Context,
    val defaultHandler: Thread.UncaughtExceptionHandler
) : Thread.UncaughtExceptionHandler {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, and all work runs on the IO
     * dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Throws(Exception::class)
    private fun saveLogToFile(priority: Int, tag: String, message: String, t: Throwable?) {
        // Maps android.util.Log levels to one-letter codes, so ERROR gives "E"; any other value
        // gives "U".
        val priorityStr = when (priority) {
            android.util.Log.VERBOSE -> "V"
            android.util.Log.DEBUG -> "D"
            android.util.Log.INFO -> "I"
            android.util.Log.WARN -> "W"
            android.util.Log.ERROR -> "E"
            android.util.Log.ASSERT -> "A"
            else -> "U"
        }

        val dateStr = Calendar.getInstance().time.toString()
        // A null throwable gives an empty string here, so the entry then ends in a blank line.
        val stack = android.util.Log.getStackTraceString(t)
        val logText = "$dateStr $priorityStr/${tag}: $message\n$stack"
        val dir = getOutputDirectory(context).path
        val output = StorageResolverHelper.getOutputResourceWrapper(context, dir)
        output.write(logText.plus("\n").toByteArray())
        output.flush()
    }

    companion object {
        private const val EXTRA_CRASH_DATA = "CrashData"

        fun initialize(applicationContext: Context) {
            // Register a handler for app crashes
            val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(
                CrashReportingTree(applicationContext, defaultHandler)
            )
        }

    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        android.util.Log.e("lll", "uncaughtException:  $e")

        // Runs at the same time as saveLogToFile below, and nothing waits for it to finish.
        scope.launch {
            android.util.Log.e("lll", "log: before file ")
            StorageFileUtil.createFileInSpecificDirectory(
                context,
                "crashTxt.txt",
                "text/plain",
                getOutputDirectory(context).path,
                false
            ) { uri, path ->
                android.util.Log.e("lll", "log: on result1  $uri")
                android.util.Log.e("lll", "log: on result2  $path")
            }

        }
        // Runs on the crashing thread; if this throws, the earlier handler below is never reached.
        saveLogToFile(android.util.Log.ERROR, t.name, e.toString(), e)
        defaultHandler.uncaughtException(t, e)

    }

    // Prefers an app-named folder in external media storage, falling back to the internal files dir
    private fun getOutputDirectory(context: Context): File {
        val mediaDirs = context.externalMediaDirs
        val mediaDir = mediaDirs.firstOrNull()?.let {
            File(it, context.resources.getString(R.string.app_name)).apply { mkdirs() }

        }
        // The result of mkdirs is ignored, and only exists() decides; with no external media dir,
        // filesDir is used.
        return if (mediaDir != null && mediaDir.exists()) mediaDir else context.filesDir
    }

}
