/*
 * Creates files in external storage and copies data into them. One way writes straight to disk and
 * returns a file Uri: on Android Q and later it uses the app's own external files folder, below Q
 * the shared storage. The other way builds a path under the shared storage root and asks the media
 * scanner for a content Uri. If the scanner yields none, it inserts a MediaStore row instead and
 * hands the result to a callback; the typed and public-folder overloads only choose the MediaStore
 * table and the relative path. Name clashes are settled by getUniqueFile, which adds or bumps a "
 * (n)" suffix, and the copyFile helpers stream bytes, then refresh the modified time and rescan.
 */
package com.lorrodex.util.permission

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.system.ErrnoException
import android.util.Log
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.regex.Pattern

/**
 * Holds no fields, so each call depends only on its arguments and on what already exists in
 * storage.
 */
object StorageFileUtil {
    /**
     * 创建文件到指定文件夹
     * @param fileName 要创建的文件名
     * @param parentPath 上级目录
     */
    fun createFileInSpecificDirectoryWithoutMediaStore(
        context: Context,
        fileName: String,
        parentPath: String? = null,
    ): Uri {
        // The folder is the base directory plus "/parentPath" when one is given, e.g. parentPath
        // "logs" gives "<base>/logs"; with no parentPath the base itself is used.
        val file = File(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                "${context.getExternalFilesDir(null)}${if (parentPath != null) "/$parentPath" else ""}"
            } else {
                "${Environment.getExternalStorageDirectory().path}${if (parentPath != null) "/$parentPath" else ""}"
            }
        )
        // mkdirs also creates any missing parent folders, so a nested parentPath such as "a/b"
        // works in one call.
        if (!file.exists()) file.mkdirs()
        // getUniqueFile returns the given name if it is free, else a free sibling such as "report
        // (1).txt", so an existing file is never reused or overwritten here.
        val targetFile = File(file, fileName).getUniqueFile()
        // Creates an empty file on disk so the returned Uri points at something that exists before
        // the caller writes to it.
        if (!targetFile.exists()) targetFile.createNewFile()
        return Uri.fromFile(targetFile)
    }

    /**
     * 创建文件到下载文件夹
     * @param fileName 要创建的文件名
     * @param parentPath 上级目录
     */
    fun createFileInDownloadsDirectoryWithoutMediaStore(
        context: Context,
        fileName: String,
        parentPath: String? = null,
    ): Uri {
        // Same as the method above, but based on the Downloads folder: the app-specific one on Q
        // and later, the public one below Q.
        val file = File(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}${if (parentPath != null) "/$parentPath" else ""}"
            } else {
                "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path}${if (parentPath != null) "/$parentPath" else ""}"
            }
        )
        if (!file.exists()) file.mkdirs()
        // Same clash rule as above: an existing "a.txt" leads to "a (1).txt".
        val targetFile = File(file, fileName).getUniqueFile()
        if (!targetFile.exists()) targetFile.createNewFile()
        return Uri.fromFile(targetFile)
    }

    /**
     * 创建文件到指定文件夹
     * @param fileName 要创建的文件名
     * @param mimeType 文件MIME类型
     * @param relativePath [Environment.DIRECTORY_DOWNLOADS]
     * @param mediaTableUri 指定Uri
     * @param createNewIfExists 存在文件是否创建新文件
     */
    fun createFileInSpecificDirectory(
        context: Context,
        fileName: String,
        mimeType: String,
        relativePath: String,
        mediaTableUri: Uri,
        createNewIfExists: Boolean,
        onResult: (Uri?, String) -> Unit
    ) {
        try {
            // The path is always under the shared storage root, e.g. relativePath "Pictures/MyApp"
            // gives "<root>/Pictures/MyApp"; on Q and later this path also serves to name the file
            // for the scanner.
            val file = File("${Environment.getExternalStorageDirectory().path}/$relativePath")
            if (!file.exists()) file.mkdirs()
            val uniqueFile_ForTry = File(file, fileName)
            // With createNewIfExists false the given name is kept even if a file with it already
            // exists.
            val uniqueFile = if (createNewIfExists) uniqueFile_ForTry.getUniqueFile() else uniqueFile_ForTry
            // The scan completes later, so onResult is called from the completion callback and not
            // before this method returns; path and newUri come from the scanner.
            MediaScannerConnection.scanFile(context, arrayOf(uniqueFile.absolutePath), arrayOf(mimeType)) { path, newUri ->
                if (newUri != null) {
                    // Below Q the scanner's Uri is passed on without checking that it can be
                    // written.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        onResult(newUri, path)
                    } else {
                        //无法打开输出流时,换一个不重名的文件名重试
                        try {
                            // Opening and at once closing an output stream checks that the Uri can
                            // be written; a failure jumps to the catch and a retry.
                            context.contentResolver.openOutputStream(newUri)?.close()
                            onResult(newUri, path)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // The retry is recursive: it starts again with the next free name
                            // after the original (e.g. "a (1).txt"), and the whole scan and insert
                            // sequence runs again for that name.
                            createFileInSpecificDirectory(
                                context,
                                fileName = uniqueFile_ForTry.getUniqueFile().name,
                                mimeType = mimeType,
                                relativePath = relativePath,
                                mediaTableUri,
                                createNewIfExists,
                                onResult
                            )
                        }
                    }
                } else {
                    // This branch runs when the scanner returns no Uri, most often because the
                    // file is not on disk yet; a MediaStore row is then made by hand.
                    val values: ContentValues = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, uniqueFile.name)
                            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                            // DATE_ADDED is stored in seconds, so 1234567 ms becomes 1234 s.
                            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                            // On Q and later the folder is given as RELATIVE_PATH, and the system
                            // places the file under it.
                            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
                        }
                    } else {
                        ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, uniqueFile.name)
                            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                            put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
                            // Below Q the row instead carries the absolute path in DATA.
                            put(MediaStore.MediaColumns.DATA, uniqueFile.path)
                        }
                    }
                    // A thrown insert is treated like a null result, so both lead to the delete
                    // and re-insert below.
                    var resultUri = try {
                        context.contentResolver.insert(mediaTableUri, values)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    // A failed insert is most often a clash with a row of the same display name;
                    // removing that row and inserting once more handles it, and a second failure
                    // leaves resultUri null.
                    if (resultUri == null) {
                        //插入失败时,先删除同名的MediaStore项,再重新插入
                        val oldFileUri = getUriFromDisplayName(context, uniqueFile.name, mediaTableUri)
                        oldFileUri?.let { context.contentResolver.delete(it, null, null) }
                        resultUri = try {
                            context.contentResolver.insert(mediaTableUri, values)//重新创建
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }
                    // onResult may get a null Uri here, so callers must check it; path is still
                    // the scanner's path.
                    onResult(resultUri, path)
                }
            }
        } catch (e: IOException) {
            val emulated = e.cause is ErrnoException
        }
    }

    fun getUriFromDisplayName(
        context: Context,
        fileName: String,
        mediaTableUri: Uri
    ): Uri? {
        var newInsertUri: Uri? = null
        val projection = arrayOf(MediaStore.Images.ImageColumns._ID)//相当于select xx，xx，xx from
        // An exact match: only a row with this very display name is found.
        val cursor: Cursor? = context.contentResolver.query(
            mediaTableUri, projection,
            "${MediaStore.MediaColumns.DISPLAY_NAME} = ?",
            arrayOf(fileName), null
        )//根据文件名查询,返回一个Cursor(类似于数据库)
        // A null cursor leaves the result null.
        cursor?.apply {
            moveToFirst()
            // moveToFirst on an empty cursor returns false, so count guards the read; with several
            // matches only the first row's id is used.
            if (count > 0) {
                val id = getLong(getColumnIndex(MediaStore.Images.ImageColumns._ID))
                // The row Uri is the table Uri with the id appended, e.g. table ".../files" and id
                // 42 give ".../files/42".
                newInsertUri = Uri.parse("$mediaTableUri/$id")
            }
            close()
        }
        // Null means no row has this display name.
        return newInsertUri
    }

    /**
     * 创建文件到指定文件夹
     * @param fileName 要创建的文件名
     * @param mimeType 文件MIME类型
     * @param relativePath [Environment.DIRECTORY_DOWNLOADS]
     */
    fun createFileInSpecificDirectory(
        context: Context,
        fileName: String,
        mimeType: String,
        relativePath: String,
        createNewIfExists: Boolean,
        onResult: (Uri?, String) -> Unit
    ) = createFileInSpecificDirectory(
        context = context,
        fileName = fileName,
        mimeType = mimeType,
        relativePath = relativePath,
        mediaTableUri = MediaStore.Files.getContentUri("external"),
        createNewIfExists = createNewIfExists,
        onResult = onResult
    )


    /**
     * 创建文件到指定文件夹
     * @param fileName 要创建的文件名
     * @param mimeType 文件MIME类型
     * @param relativePath [Environment.DIRECTORY_DOWNLOADS]
     */
    fun createFileInSpecificImageDirectory(
        context: Context,
        fileName: String,
        mimeType: String,
        relativePath: String,
        createNewIfExists: Boolean,
        onResult: (Uri?, String) -> Unit
    ) = createFileInSpecificDirectory(
        context = context,
        fileName = fileName,
        mimeType = mimeType,
        relativePath = relativePath,
        mediaTableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        createNewIfExists = createNewIfExists,
        onResult = onResult
    )

    /**
     * 创建文件到指定文件夹
     * @param fileName 要创建的文件名
     * @param mimeType 文件MIME类型
     * @param relativePath [Environment.DIRECTORY_DOWNLOADS]
     */
    fun createFileInSpecificAudioDirectory(
        context: Context,
        fileName: String,
        mimeType: String,
        relativePath: String,
        createNewIfExists: Boolean,
        onResult: (Uri?, String) -> Unit
    ) = createFileInSpecificDirectory(
        context = context,
        fileName = fileName,
        mimeType = mimeType,
        relativePath = relativePath,
        mediaTableUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        createNewIfExists = createNewIfExists,
        onResult = onResult
    )

    /**
     * 创建文件到指定文件夹
     * @param fileName 要创建的文件名
     * @param mimeType 文件MIME类型
     * @param relativePath [Environment.DIRECTORY_DOWNLOADS]
     */
    fun createFileInSpecificVideoDirectory(
        context: Context,
        fileName: String,
        mimeType: String,
        relativePath: String,
        createNewIfExists: Boolean,
        onResult: (Uri?, String) -> Unit
    ) = createFileInSpecificDirectory(
        context = context,
        fileName = fileName,
        mimeType = mimeType,
        relativePath = relativePath,
        mediaTableUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        createNewIfExists = createNewIfExists,
        onResult = onResult
    )

    /**
     * 创建文件到公共图片文件夹
     * @param fileName 要创建的文件名
     * @param mimeType 文件MIME类型
     */
    fun createFileInPublicImageDirectory(
        context: Context,
        fileName: String,
        mimeType: String,
        parentPath: String? = null,
        createNewIfExists: Boolean,
        onResult: (Uri?, String) -> Unit
    ) = createFileInSpecificImageDirectory(
        context = context,
        fileName = fileName,
        mimeType = mimeType,
        relativePath = Environment.DIRECTORY_PICTURES + (if (parentPath == null) "" else "/$parentPath"),
        createNewIfExists = createNewIfExists,
        onResult = onResult
    )

    /**
     * 创建文件到公共音频文件夹
     * @param fileName 要创建的文件名
     * @param mimeType 文件MIME类型
     */
    fun createFileInPublicAudioDirectory(
        context: Context,
        fileName: String,
        mimeType: String,
        parentPath: String? = null,
        createNewIfExists: Boolean,
        onResult: (Uri?, String) -> Unit
    ) = createFileInSpecificAudioDirectory(
        context = context,
        fileName = fileName,
        mimeType = mimeType,
        relativePath = Environment.DIRECTORY_MUSIC + (if (parentPath == null) "" else "/$parentPath"),
        createNewIfExists = createNewIfExists,
        onResult = onResult
    )

    /**
     * 创建文件到公共视频文件夹
     * @param fileName 要创建的文件名
     * @param mimeType 文件MIME类型
     */
    fun createFileInPublicVideoDirectory(
        context: Context,
        fileName: String,
        mimeType: String,
        parentPath: String? = null,
        createNewIfExists: Boolean,
        onResult: (Uri?, String) -> Unit
    ) = createFileInSpecificVideoDirectory(
        context = context,
        fileName = fileName,
        mimeType = mimeType,
        relativePath = Environment.DIRECTORY_MOVIES + (if (parentPath == null) "" else "/$parentPath"),
        createNewIfExists = createNewIfExists,
        onResult = onResult
    )

    /**
     * 创建文件到公共下载文件夹
     */
    fun createFileInDownloadsDirectory(
        context: Context,
        fileName: String,
        mimeType: String,
        parentPath: String? = null,
        createNewIfExists: Boolean,
        onResult: (Uri?, String) -> Unit
    ) {
        // Same as the other public-folder helpers, but the row goes into the general Files table,
        // e.g. parentPath "app" gives relativePath "Download/app".
        createFileInSpecificDirectory(
            context = context,
            fileName = fileName,
            mimeType = mimeType,
            relativePath = Environment.DIRECTORY_DOWNLOADS + (if (parentPath == null) "" else "/$parentPath"),
            mediaTableUri = MediaStore.Files.getContentUri("external"),
            createNewIfExists = createNewIfExists,
            onResult = onResult
        )
    }

    /**
     * 复制文件到指定路径
     */
    fun copyFile(context: Context, uri: Uri?, path: String, inputStream: InputStream) {
        // A null uri skips everything, including the write; inputStream is then not read or
        // closed.
        uri?.let {
            // An existing file is truncated, so the copy replaces its bytes.
            FileOutputStream(path).use { outputStream ->
                inputStream.use {
                    // Copies in 8 KiB chunks; read returns -1 at end of stream, which ends the
                    // loop.
                    val b = ByteArray(1024 * 8)
                    var read = inputStream.read(b)
                    while (read > 0) {
                        outputStream.write(b, 0, read)
                        read = inputStream.read(b)
                    }
                }
            }

            // DATE_MODIFIED is set in seconds, like DATE_ADDED above, so the row shows the time of
            // this copy.
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
            context.contentResolver.update(it, values, null, null)
            // The scan gets the file path taken from the Uri's path part, and its callback does
            // nothing.
            MediaScannerConnection.scanFile(context, arrayOf(File(it.path!!).absolutePath),
                null) { _, _ -> }
        }
    }

    /**
     * 复制文件到指定Uri
     */
    fun copyFile(context: Context, uri: Uri?, inputStream: InputStream) {
        // A null uri skips the whole copy, and inputStream is then left open.
        uri?.let {
            // If no stream can be opened, nothing is copied (inputStream is still closed), but the
            // timestamp update and the scan below still run.
            inputStream.use {
                context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                    val b = ByteArray(1024 * 8)
                    var read = inputStream.read(b)
                    while (read > 0) {
                        outputStream.write(b, 0, read)
                        read = inputStream.read(b)
                    }
                }
            }
            // The row's modified time is refreshed after the bytes are written, so the row shows
            // the copy time.
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000)
            context.contentResolver.update(it, values, null, null)
            MediaScannerConnection.scanFile(context, arrayOf(File(it.path!!).absolutePath),
                null) { _, _ -> }
        }
    }

    /**
     * 复制文件(有IO流)
     */
    fun copyFileOpenFileInputStream(outputStream: OutputStream?, inputStream: InputStream) {
        // Unlike copyFile, this helper does not touch MediaStore or start a scan; it only moves
        // bytes.
        try {
            // With a null outputStream nothing is read and neither stream is closed.
            outputStream?.let {
                val b = ByteArray(1024 * 8)
                var read = inputStream.read(b)
                while (read > 0) {
                    outputStream.write(b, 0, read)
                    read = inputStream.read(b)
                }
                // Both streams are closed only after a full copy; the close calls are inside the
                // try, so a failure is logged like any other.
                outputStream.close()
                inputStream.close()
            }
        } catch (e: IOException) {
            // Errors are logged with the tag "TAG" and not rethrown, so the caller cannot tell a
            // failed copy from a good one.
            Log.e("TAG", e.localizedMessage ?: "")
        } catch (e: Exception) {
            Log.e("TAG", e.localizedMessage ?: "")
        }
    }

    fun bitmap2InputStream(
        bm: Bitmap,
        quality: Int,
        compressFormat: Bitmap.CompressFormat,
    ): InputStream {
        // The whole compressed image is held in memory, so the returned stream needs no closing to
        // free a file handle.
        val baos = ByteArrayOutputStream()
        bm.compress(compressFormat, quality, baos)
        // quality is passed straight to compress; lossless formats such as PNG ignore it.
        return ByteArrayInputStream(baos.toByteArray())
    }

    /**
     * Returns a sibling name that does not exist yet by adding or bumping a " (n)" suffix before
     * the extension. For example, "photo.jpg" becomes "photo (1).jpg", and "photo (2).jpg" becomes
     * "photo (3).jpg". A name without a '.' gets the suffix at its end: "photo" becomes "photo (1)".
     */
    private fun File.getUniqueFile(incOnStart: Boolean = false): File {
        // If an Error is thrown, the receiver is returned unchanged.
        return try {
            var file = this
            var fileName = ""
            var fileExt = ""
            var fileIndex = ""
            // incOnStart forces one round even if the file does not exist, so "a.txt" becomes "a
            // (1).txt" at once.
            var countStart = incOnStart
            // Each round derives the next candidate from the last one, so "a.txt", "a (1).txt" and
            // "a (2).txt" all existing yields "a (3).txt".
            while (file.exists() || countStart) {
                fileName = file.name.substringBeforeLast(".")
                fileExt = getExtension(file.name)
                // The suffix is found only when a dot follows right after it, so "a (2)" with no
                // extension is not matched and becomes "a (2) (1)".
                val matcher = Pattern.compile("( \\(\\d+\\))\\.").matcher(file.name)
                if (matcher.find()) {
                    // Cuts the matched " (n)" off the base name, e.g. "photo (2)" becomes "photo".
                    fileName = fileName.substring(0, matcher.start(0))
                    val strKey = matcher.group(0)
                    // Takes the digits between the parentheses: " (2)." gives "2", and the next
                    // index is 3.
                    val strIndex =
                        strKey.substring(strKey.indexOf("(") + 1,
                            strKey.lastIndexOf(")"))
                    fileIndex = "${strIndex.toInt() + 1}"
                } else {//文件名中还没有 "(n)" 序号,从1开始,文件名变成 "XXXXXXXXXXXXXXXX (1).[扩展名]"
                    fileIndex = "1"
                }
                // Builds the sibling in the same folder; fileExt keeps its dot, e.g. "photo (3)" +
                // ".jpg".
                file = File("${file.parent}/$fileName ($fileIndex)$fileExt")
                //incOnStart 只对第一轮生效
                countStart = false
            }
            // After the loop the file does not exist, unless it was created between the check and
            // its use.
            file
        } catch (e: Error) {
            this
        }
    }

    /**
     * Returns the last dot and what follows, so "a.tar.gz" gives ".gz" and "photo (1).jpg" becomes
     * "photo (2).jpg"; with no dot it gives "".
     */
    private fun getExtension(name: String): String =
        if (name.contains(".")) name.substring(name.lastIndexOf(".")) else ""

}
