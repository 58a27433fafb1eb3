/*
 * Resolves app storage paths, lists storage volumes with their state, sums their free bytes, and
 * deletes files. Path lookup and volume listing both read the manifest meta-data flag
 * ANDROID_NEW_STORAGE and combine it with isShowNewStorage. When both are true, paths come from
 * app-specific external storage and volumes from getExternalFilesDirs. Otherwise paths are built
 * under the internal files directory and volumes come from reflective StorageManager calls.
 * getLeftSizeBytes feeds whichever volume list listAvailableStorage returns into getFileFs.
 */
package cn.calnovo.karaoke.box.storage

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.orhanobut.logger.Logger
import cn.calnovo.karaoke.box.app.App
import java.io.File

class StorageUtil {

    companion object {
        /**
         * Shared instance, created on first access under a lock.
         */
        val instance: StorageUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { StorageUtil() }
    }

    /**
     * 未开启ANDROID_NEW_STORAGE或不满足新存储条件时使用旧拼接方法
     */
    @JvmOverloads
    fun getFilePath(dirName: String? = null):String?{
        // The flag stays false when the app instance, the meta-data bundle or the key is missing.
        var android_new_storage = false
        App.getInstance()?.packageName?.let { packageName ->
            App.getInstance()?.packageManager?.let {
                val applicationInfo = it.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                android_new_storage = applicationInfo?.metaData?.getBoolean("ANDROID_NEW_STORAGE") ?: false
            }
        }
        return if (android_new_storage && isShowNewStorage()) getFilePathNew(dirName) else getFilePathOld(dirName)
    }



    /**
     * 是否需要使用新的内置拼接,android 11以上需要
     */
     fun  isShowNewStorage():Boolean{
         // True only from API 30 onward, and only when primary external storage is mounted or is
         // not removable.
         return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable())
    }

    private fun getFilePathNew(dirName: String?) : String?{
        var dir = dirName
        // A leading slash is stripped, so "/songs" becomes "songs". Null or empty asks for the
        // root app external files directory, and the result is null when that directory is
        // unavailable.
        if(!TextUtils.isEmpty(dir) && dir!!.startsWith("/")) {
            // 去掉开头的"/"
            dir = dir.removeRange(0, 1)
        }
        return App.getInstance()?.getExternalFilesDir(dir)?.absolutePath
    }

    private fun getFilePathOld(dirName: String?):String{
        // With filesDir ".../files", both "songs" and "/songs" give ".../files/songs". Null or
        // empty returns filesDir itself, and the directory is not created here.
        var filePath = App.getInstance().filesDir.absolutePath
        if(!TextUtils.isEmpty(dirName)){
            val startString = if (dirName!!.startsWith("/")) {
                filePath
            }
            else{
                filePath+File.separator
            }
            filePath = startString+dirName
        }
        return filePath

    }

    fun getLeftSizeBytes(context: Context): Long {
        var leftTotalSize: Long = 0
        val storageList: List<StorageInfo> =
            listAvailableStorage(context)
        for (sdInfo in storageList) {
            // Index 0 of getFileFs is available bytes. No catch here, so an exception from StatFs
            // on a bad path reaches the caller.
            leftTotalSize += getFileFs(sdInfo.path)[0]
        }
        return leftTotalSize
    }

    private fun initStorageOld(context: Context?): List<StorageInfo>{
        val sdCardList: MutableList<StorageInfo> = ArrayList()
        //得到StorageManager
        val storageManager = context?.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        try {
            //得到StorageManager的class类型
            val storageVolumeClazz = StorageManager::class.java
            //通过getVolumeList()方法得到StorageVolume[]
            val getVolumeList = storageVolumeClazz.getMethod("getVolumeList")
            getVolumeList.isAccessible = true
            val result = getVolumeList.invoke(storageManager)
            for (i in result as Array<*>) {
                var path: String?
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    val volumePathMethod = i?.javaClass?.getMethod("getPath")
                    path = volumePathMethod?.invoke(i) as String
                } else {
                    path = (i as StorageVolume).directory?.absolutePath
                }
                if (path != null) {
                    val pathFile = File(path)
                    if (pathFile.exists() && pathFile.isDirectory) {
                        val state: String
                        val isRemovable: Boolean
                        try {
                            // State and removability are read reflectively for each volume, and a
                            // failure skips only that volume.
                            val getVolumeState = StorageManager::class.java.getMethod("getVolumeState", String::class.java)
                            state = getVolumeState.invoke(storageManager, path) as String
                            val getRemovable = i?.javaClass!!.getMethod("isRemovable")
                            isRemovable = getRemovable.invoke(i) as Boolean
                        } catch (e: Exception) {
                            Logger.e(e.toString())
                            continue
                        }
                        val sdCard = StorageInfo()
                        sdCard.path = path
                        sdCard.volumeState = state
                        sdCard.isRemovable = isRemovable
                        sdCardList.add(sdCard)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(e.toString())
        }
        return sdCardList
    }

    fun deleteFileSafely(file: File?) {
        if (file != null) {
            try {
                // The file is first renamed in its own directory to the current milliseconds, for
                // example "/a/song.mp3" to "/a/123456", and the renamed path is then deleted.
                // Results of renameTo and delete are not checked, and exceptions are swallowed.
                val tmpPath = file.parent + File.separator + System.currentTimeMillis()
                val tmp = File(tmpPath)
                file.renameTo(tmp)
                tmp.delete()
            } catch (e: Exception) {
            }
        }
    }

    fun deleteFilesInDir(dir: File?) {
        if (dir == null || !dir.exists()) {
            return
        }
        // Only regular files directly inside dir are deleted, so subdirectories and their contents
        // remain. A null listing ends the call.
        val files = dir.listFiles() ?: return
        if (files.isEmpty()) {
            return
        }
        for (f in files) {
            if (f.isFile) {
                deleteFileSafely(f)
            }
        }
    }

    /**
     * Returns available bytes then total bytes. For example, a 4096-byte block size with 1000
     * available blocks gives 4,096,000 at index 0.
     */
    fun getFileFs(path: String?): LongArray {
        val fs = StatFs(path)
        val blockSize: Long
        val blockCount: Long
        val availableCount: Long
        // Before API 18 the int getters are widened to Long before multiplying, so large volumes
        // do not overflow the product.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = fs.blockSizeLong
            blockCount = fs.blockCountLong
            availableCount = fs.availableBlocksLong
        } else {
            blockSize = fs.blockSize.toLong()
            blockCount = fs.blockCount.toLong()
            availableCount = fs.availableBlocks.toLong()
        }
        return longArrayOf(availableCount * blockSize, blockCount * blockSize)
    }

    /**
     * 获取SDCARD状态
     * @return true ： sdcard可用 ；false：sdcard不可用
     */
    fun isSDCardEnable(): Boolean {
        try {
            // True only for the MEDIA_MOUNTED state, so a read-only mount returns false and an
            // exception is printed and also returns false.
            return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 本地是否有存储卡
     * @return 是否存在外置sd卡
     */
    fun isStorageExists(): Boolean {
        try{
            // Each child of /storage other than emulated and self counts. Above API 21 it must
            // also report MEDIA_MOUNTED, while older versions accept the path alone. The first
            // match returns true, and an exception is logged and returns false.
            val storageDirectory = File("/storage")
            if (!storageDirectory.exists() || !storageDirectory.isDirectory) {
                return false
            }
            val files = storageDirectory.listFiles() ?: return false
            if (files.isNotEmpty()) {
                files.forEach { file ->
                    val filePath = file.absolutePath
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        // 排除/storage/emulated与/storage/self目录,且需已挂载
                        if (!filePath.startsWith("/storage/emulated") && !filePath.startsWith("/storage/self") && filePath.startsWith("/storage/")) {
                            if (Environment.getExternalStorageState(file) == Environment.MEDIA_MOUNTED) {
                                return true
                            }
                        }
                    } else {
                        if (!filePath.startsWith("/storage/emulated") && !filePath.startsWith("/storage/self") && filePath.startsWith(
                                "/storage/"
                            )
                        ) {
                            return true
                        }
                    }
                }
            }
        }catch (e:Exception){
            Logger.e(e.toString())
        }
        return false
    }

    /**
     * 获取当前可用的存储设备
     * @param context Context 对象
     */
    fun listAvailableStorage(context: Context): List<StorageInfo> {
        // Reads the same ANDROID_NEW_STORAGE flag as getFilePath, but through the given context.
        var isNewStorageSystem = false
        context.packageManager?.let {
            val applicationInfo = it.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            isNewStorageSystem = applicationInfo?.metaData?.getBoolean("ANDROID_NEW_STORAGE") ?: false
        }

        return if (isNewStorageSystem && isShowNewStorage()) {
             initStorageNew(context)
        } else {
            initStorageOld(context)
        }
    }

    /**
     * android 11 获取外置sdcard路径,及 全路径的文件信息
     * @param context Context 对象
     * @return 获取外置sdcard路径
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initStorageNew(context: Context):MutableList<StorageInfo>{
        val sdCardList: MutableList<StorageInfo> = ArrayList()
        try {
            // One app-specific directory per volume is returned, with null entries for unavailable
            // volumes filtered out. These paths sit inside each volume rather than at its root,
            // unlike the ones from initStorageOld.
            context.getExternalFilesDirs("").filterNotNull().forEach { file ->
                val absolutePath = file.absolutePath
                val state: String = Environment.getExternalStorageState(file)
                // An exception here is caught below and drops every volume not yet added.
                val removable: Boolean = Environment.isExternalStorageRemovable(file)
                val sdCard = StorageInfo()
                sdCard.path = absolutePath
                sdCard.volumeState = state
                sdCard.isRemovable = removable
                sdCardList.add(sdCard)
            }
        }catch (e:Exception){
            Logger.e(e.toString())
        }

        return sdCardList

    }
}
