package com.lorrodex.util.errorReport

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

object StorageResolverHelper {
    /** The crash file (crashTxt.txt) in [dir], opened for appending. */
    fun getOutputResourceWrapper(context: Context, dir: String): OutputStream =
        FileOutputStream(File(dir, "crashTxt.txt"), true)
}
