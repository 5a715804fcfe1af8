/*
 * A Flutter plugin that takes image bytes or a file path from Dart over a method channel. It
 * writes a copy into a storage folder chosen by getPath and then registers that copy with the
 * device's media store. Work runs on a new thread, and the Boolean outcome is posted back through
 * activity.runOnUiThread. The lifecycle callbacks fill the shared fields channel,
 * applicationContext and activity. Activity must be attached before either save call, because
 * generateFile and the gallery inserts dereference it, and replies are only delivered while it is
 * non-null.
 */
package com.lanrevo.save_image

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class SaveImagePlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Created in onAttachedToEngine and dereferenced with !! on detach, so detach assumes attach
     * already ran.
     */
    private var channel: MethodChannel? = null
    /**
     * Set only in onAttachedToActivity; it serves as the Context for paths and media inserts and
     * as the thread used for replies.
     */
    private var activity: Activity? = null
    private var applicationContext: Context? = null
    /** Plugin registration. */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "lanrevo.com/save_image")
        channel!!.setMethodCallHandler(this)
        applicationContext = flutterPluginBinding.applicationContext
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Only the handler is cleared; channel and applicationContext keep their references.
        channel!!.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "saveImageToGallery") {
            try {
                // A missing "imageBytes" argument throws here, the catch below only prints it, and
                // no reply is sent.
                val data = call.argument<ByteArray>("imageBytes")!!
                // Decoding and disk writes run off the platform thread, and the result is handed
                // back on the UI thread.
                Thread {
                    val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                    // When the bytes are not a decodable image, decodeByteArray yields null and
                    // the && short-circuits to false without writing. Otherwise the file gets JPEG
                    // quality 60 and a millisecond-timestamp name, e.g. "123" becomes "123.jpg".
                    val resultSave: Boolean = bitmap != null && saveImageToGallery(bitmap, 60, System.currentTimeMillis().toString())
                    activity?.runOnUiThread {
                        try {
                            result.success(resultSave)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (call.method == "saveFileToGallery") {
            // Unlike the image branch, a missing "file" argument throws out of onMethodCall
            // without a local catch.
            val filePath = call.argument<String>("file")!!
            Thread {
                val resultSave: Boolean = saveFileToGallery(filePath)
                activity?.runOnUiThread { result.success(resultSave) }
            }.start()
        } else {
            result.notImplemented()
        }
    }

    // 生成File
    private fun generateFile(extension: String = "", name: String? = null): File {
        // The folder comes from getPath, e.g. "/base/current/". mkdir creates only that final
        // segment and its result is unchecked, so a failure shows up later when the file is
        // opened.
        val storePath = this.getPath(this.activity!!.applicationContext) // 文件夹路径

        val appDir = File(storePath)
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = name ?: System.currentTimeMillis().toString()
        // Extension "jpg" with name "abc" gives "abc.jpg"; an empty extension gives plain "abc".
        return if (extension.isNotEmpty()) {
            File(appDir, "$fileName.$extension")
        } else {
            File(appDir, fileName)
        }
    }

    // 以接收者字符串作为扩展名生成File
    private fun String.generateFile(): File {
        // The receiver string is the extension. When applicationName is "", the folder is the
        // external storage root itself.
        val storePath =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + applicationName
        val appDir = File(storePath)
        if (!appDir.exists()) {
            appDir.mkdir() //创建文件夹
        }
        val timeStamp = System.currentTimeMillis().toString()
        // "png" yields "<millis>.png"; an empty receiver yields just the millisecond count.
        val fileName = if (this.isNotEmpty()) {
            "$timeStamp.$this"
        } else {
            timeStamp
        }
        return File(appDir, fileName)
    }

    /**
     * Returns the app's display label. It gives "" when applicationContext or the ApplicationInfo
     * is null, or when the package is not found.
     */
    private val applicationName: String
        get() {
            try {
                val packageManager: PackageManager? = this.applicationContext?.packageManager
                val applicationInfo: ApplicationInfo? =
                    packageManager?.getApplicationInfo(applicationContext?.packageName ?: "", 0)
                var applicationName = ""
                if (applicationInfo != null) {
                    val label = applicationContext?.packageManager?.getApplicationLabel(applicationInfo)!!
                    applicationName = label.toString()
                }
                return applicationName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                return ""
            }
        }


    // 保存图片的方法
    private fun saveImageToGallery(bmp: Bitmap, quality: Int, name: String?): Boolean {
        try {
            val imageFile = generateFile("jpg", name)
            val fos = FileOutputStream(imageFile)
            println("ImageGallerySaverPlugin $quality   ${imageFile.path}")
            // use closes the stream even if compress throws, so the catch below never leaves the
            // file handle open.
            fos.use {
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos)
                fos.flush()
            }
            Log.d("图片d大小", bmp.byteCount.toString())
            // 插入图库
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                insertMediaPic(activity!!, imageFile.absolutePath)
            } else {
                insertMediaPic(activity!!, imageFile.absolutePath)
                Log.d("保存other", "完成")
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            // The bitmap is recycled only on this failure path.
            bmp.recycle()
            return false
        }
    }

    private fun saveFileToGallery(filePath: String): Boolean {
        try {
            val inputFile = File(filePath)
            // The copy is named "<millis>.<source extension>", e.g. "clip.mp4" becomes
            // "<millis>.mp4".
            val outputFile = generateFile(inputFile.extension)
            // copyTo throws when the source is missing or the target exists, both IOExceptions, so
            // these return false. Other exception types are not caught here.
            inputFile.copyTo(outputFile)
            println("视频文件路径${outputFile.absolutePath}")
            SaveUtils.saveVideoToAlbum(this.activity, outputFile.absolutePath)
            return true
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
    }
    /**
     * The same timestamp fills all three date columns. MIME_TYPE is always "video/mp4" whatever
     * the file holds. RELATIVE_PATH is added only from API 30.
     */
    fun getVideoContentValues(file: File, timestamp: Long): ContentValues{
        val values = ContentValues()
        if (Build.VERSION.SDK_INT >= 30) {
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "DCIM/Camera")
        }
        values.put(MediaStore.Images.ImageColumns.TITLE, file.getName())
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.getName())
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timestamp)
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, timestamp)
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, timestamp)
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath())
        // SIZE is read when this runs, so the file must be complete beforehand.
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length())
        return values
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    /**
     * Bodies are empty, so activity keeps the reference from onAttachedToActivity across these
     * callbacks.
     */
    override fun onDetachedFromActivityForConfigChanges() {}
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {}
    override fun onDetachedFromActivity() {}


    private fun finishPending(uri: Uri, context: Context, resolver: ContentResolver, outputFile: File?) {
        val updateValues = ContentValues()
        // Below Q, the row gets the file size and a scan broadcast. From Q on, clearing IS_PENDING
        // makes the entry visible to other apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (outputFile != null) {
                updateValues.put(MediaStore.Images.Media.SIZE, outputFile.length())
            }
            resolver.update(uri, updateValues, null, null)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        } else {
            updateValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, updateValues, null, null)
        }
    }

    /**
     * 将指定路径的图片插入到系统相册中
     *
     * @param context 上下文
     * @param filePath 图片路径
     */
    fun insertMediaPic(context: Context, filePath: String?): Boolean {
        // Null or empty paths return false before touching storage.
        if (TextUtils.isEmpty(filePath)) {
            return false
        }
        val file = File(filePath)
        if (Build.VERSION.SDK_INT < 29) {
            val contentValues = ContentValues()
            contentValues.put(MediaStore.MediaColumns.DATA, file.absolutePath)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, "" + System.currentTimeMillis())
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.absolutePath)))
        } else {
            if (!file.exists()) {
                return false
            }
            try {
                // From API 29, insertImage stores a new copy of the picture in the media store.
                // Any exception here gives false.
                MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, file.name, null)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }
        return true
    }

    /**
     * 将指定路径的视频插入到系统相册中
     *
     * @param context 上下文
     * @param filePath 视频路径
     */
    fun insertMediaVideo(context: Context, filePath: String?): Boolean {
        if (TextUtils.isEmpty(filePath)) {
            return false
        }
        val file = File(filePath)
        try {
            val resolver: ContentResolver = context.contentResolver
            val values = getVideoContentValues(file, System.currentTimeMillis())
            // A null insertedUri makes the !! below throw; the outer catch then returns false.
            val insertedUri: Uri? = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    // From Q, the bytes are streamed into the new media entry. An IOException here
                    // is only printed and the method still returns true.
                    val os: OutputStream? = context.contentResolver.openOutputStream(insertedUri!!)
                    copyFile(file.absolutePath, os)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // The broadcast is sent on every SDK level once the insert succeeded.
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertedUri))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param out OutputStream 写入目标
     * @return boolean
     */
    fun copyFile(oldPath: String, out: OutputStream?): Boolean {
        try {
            val f = File(oldPath)
            if (f.exists()) { //文件存在时
                val inStream: InputStream = FileInputStream(oldPath) //读入原文件
                // The file is read in 1444-byte chunks; a 3000-byte file takes reads of 1444, 1444
                // and 112, then -1.
                val buffer = ByteArray(1444)
                var byteread: Int = -1
                var bytesum = 0
                // Both streams close when copying ends, including the caller's out. If out is null
                // nothing is written, yet true is still returned.
                inStream.use { out.use {
                    while ((inStream.read(buffer).also({ byteread = it })) != -1) {
                        bytesum += byteread
                        println(bytesum)
                        out?.write(buffer, 0, byteread)
                    }
                } }
                return true
            } else {
                Log.w("ddd", String.format("文件(%s)不存在。", oldPath))
            }
        } catch (e: Exception) {
            Log.e("ddd", "复制单个文件操作出错")
            e.printStackTrace()
        }
        // Reached when the source is missing or any exception occurred during the copy.
        return false
    }

    /**
     * The base folder is chosen as follows. With mounted storage on Q or later it is the
     * app-specific external files dir. With mounted storage below Q it is the external storage
     * root. Otherwise it is the system root dir.
     */
    fun getPath(context: Context): String {
        val sdCardDir: File?
        val sdCardExist = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        if (sdCardExist) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Log.d("路径1", "完成")
                sdCardDir = context.getExternalFilesDir("")
            } else {
                Log.d("路径2", "完成")
                sdCardDir = Environment.getExternalStorageDirectory()
            }
        } else {
            Log.d("路径3", "完成")
            sdCardDir = Environment.getRootDirectory()
        }
        // If getExternalFilesDir returns null, path becomes "null" and the result is
        // "null/current/".
        val path = sdCardDir?.absolutePath
        // The trailing separator lets callers join names directly, e.g. "/base" becomes
        // "/base/current/".
        return "$path/current/"
    }
}
