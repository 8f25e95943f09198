/*
 * Keeps a usable copy of a zipped HTML/JS bundle under the app's files directory, and replaces it
 * when the remote config gives a different checksum. checkUpgrade first makes sure a local copy
 * exists by unpacking the zip shipped in assets. It then compares the configured md5 with the
 * stored one. If they differ, upgradeJs downloads the new zip into a staging folder, verifies it,
 * unpacks it and renames that folder over the live one. The html path and md5 of the live bundle
 * are persisted through LeConfigSaveHelper and are written together after each seed or swap.
 */
package com.lecloud.js.config;

import android.content.Context;
import android.text.TextUtils;

import com.lecloud.js.config.model.LeConfig;
import com.lecloud.leutils.LeLog;
import com.lecloud.leutils.LeMd5Util;
import com.lecloud.xutils.exception.HttpException;
import com.lecloud.xutils.http.HttpUtils;
import com.lecloud.xutils.http.ResponseInfo;
import com.lecloud.xutils.http.callback.RequestCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * JS升级管理类
 */
public class LeJsUpgradeManager {
    static final String TAG = LeJsUpgradeManager.class.getSimpleName();
    /**
     * Only checkInitlocalJs takes this lock, so two callers cannot seed from assets at the same
     * time; the download path in upgradeJs runs without it.
     */
    private static Object lock = new Object();
    /**
     * Staging folder, relative to the files directory; the zip is saved inside it, so unpacking
     * next to the zip fills this folder.
     */
    private static final String JS_TMP_PATH = "lecloud/jstmp/";
    private static final String JS_TMP_ZIP_PATH = "lecloud/jstmp/js.zip";
    private static final String JS_PATH = "/lecloud/js/";
    private static final String JS_ASSET_FILE = "lecloud/js/lecloudMobileSdk.zip";
    /**
     * Only a zip entry with exactly this name, at the zip's root, yields the html path.
     */
    private static final String JS_NAME = "lecloudMobileSdk.html";

    /**
     * 检查更新
     * @param context
     */
    public static void checkUpgrade(Context context){
        LeConfigSaveHelper configSaveHelper = new LeConfigSaveHelper(context);
        LeConfig config = configSaveHelper.getConfig();
        // Without a js module in the config nothing happens, not even seeding from assets.
        if(config!=null && config.getJsModel() != null){
            String newMd5 = config.getJsModel().getMd5();
            String url = config.getJsModel().getUrl();

            //为了防止本地js出错，先检查本地js是否可用，如果不可用，拷贝assets文件夹中的js到本地可读写目录
            LeJsUpgradeManager.checkInitlocalJs(context);

            // Read after seeding, so a freshly seeded copy is compared by the md5 of the assets
            // zip.
            String oldMd5 = LeConfigSaveHelper.getLocalJsMd5(context);
            // An md5 that is equal, ignoring case, means the live bundle already matches, and no
            // download starts.
            if(newMd5!=null && !newMd5.equalsIgnoreCase(oldMd5)){
                upgradeJs(context, url, newMd5);
            }
        }
    }

    /**
     * 下载新的js并升级
     * @param context
     * @param url
     * @param newMd5
     */
    private static void upgradeJs(final Context context, final String url, final String newMd5) {
        HttpUtils httpUtils = new HttpUtils();
        File file = new File(context.getFilesDir(), JS_TMP_ZIP_PATH);
        // Wipes the whole staging folder first so that leftovers from an earlier attempt are not
        // carried into the live folder by the rename below.
        FileHelper.deleteDir(file.getParentFile());
        httpUtils.download(url, file.getAbsolutePath(), new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File file = responseInfo.result;
                String fileMD5 = LeMd5Util.getFileMD5(file.getAbsolutePath());
                // The download is used only if its md5 matches the configured one; otherwise the
                // live bundle is left untouched.
                if(file.exists() && newMd5!=null && newMd5.equalsIgnoreCase(fileMD5)){
                    String htmlPath = unZip(file, file.getParent());
                    try{
                        // Removes the zip from the staging folder so it is not moved into the live
                        // folder by the rename.
                        FileHelper.deleteDir(file);
                    }catch (Exception e){

                    }

                    // A null path means the zip had no root entry named lecloudMobileSdk.html, and
                    // the old bundle is kept.
                    if(!TextUtils.isEmpty(htmlPath) && new File(htmlPath).exists()){
                        File oldFile = new File(context.getFilesDir(), JS_PATH);
                        FileHelper.deleteDir(oldFile);
                        File tmpParentDirectory = new File(context.getFilesDir(), JS_TMP_PATH);
                        tmpParentDirectory.renameTo(oldFile);
                        // htmlPath was built from the staging folder's absolute path, so swapping
                        // that prefix gives the path after the rename, e.g.
                        // files/lecloud/jstmp/lecloudMobileSdk.html becomes
                        // files/lecloud/js/lecloudMobileSdk.html.
                        String finalHtmlPath = htmlPath.replace(tmpParentDirectory.getAbsolutePath(), oldFile.getAbsolutePath());
                        LeConfigSaveHelper.setLocalJsPath(context, finalHtmlPath);
                        // The md5 is stored only once the new files are in place, so an earlier
                        // failure leaves the old md5 and the next check downloads again.
                        LeConfigSaveHelper.setLocalJsMd5(context, newMd5);
                        FileHelper.deleteDir(tmpParentDirectory);
                        LeLog.d(TAG, "upgrade js ok, new js md5:"+newMd5);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LeLog.ePrint(TAG, "download new js error "+s, e);
            }
        });
    }

    /**
     * 检查本地js是否可用，不可用就拷贝assets文件夹中的js到本地可读写目录
     */
    public static void checkInitlocalJs(Context context) {
        synchronized (lock) {
            String localJsPath = LeConfigSaveHelper.getLocalJsPath(context);
            // Seeding runs when no path is stored or when the stored html file no longer exists on
            // disk.
            if (localJsPath == null || new File(localJsPath) == null || !new File(localJsPath).exists()) {
                try {
                    // Copies the asset zip to the same relative path under the files directory,
                    // which is inside the live folder itself, unpacks it there and then deletes
                    // the copy.
                    String path = copyAssetToFiles(context, JS_ASSET_FILE, JS_ASSET_FILE);
                    //path为文件在本地可读可写目录文件中路径
                    File file = new File(path);
                    String loaclJsPath = unZip(file, new File(context.getFilesDir(), JS_PATH).getAbsolutePath());
                    // The md5 of the zip is stored, matching how a download is checked, so later
                    // comparisons with the configured md5 are like for like.
                    String fileMD5 = LeMd5Util.getFileMD5(path);
                    LeConfigSaveHelper.setLocalJsMd5(context, fileMD5);
                    LeConfigSaveHelper.setLocalJsPath(context, loaclJsPath);
                    FileHelper.deleteDir(new File(path));
                    LeLog.d(TAG, "copy local asset js ok");
                } catch (Exception e) {
                    LeLog.ePrint(TAG, "copy local asset js error ", e);
                }
            }
        }
    }

    /**
     *  将assets中的文件存到应用的files目录
     * @param context
     * @param strOutFileName
     * @return
     */
    private static String copyAssetToFiles(Context context,String assetPath, String strOutFileName) throws IOException {
        // 创建文件
        File outFile = new File(context.getFilesDir(), strOutFileName);
        if(outFile.exists()){
            outFile.delete();
        }
        if(!outFile.getParentFile().exists()){
            outFile.getParentFile().mkdirs();
        }
        outFile.createNewFile();
        // 创建输出流
        OutputStream out = new FileOutputStream(outFile);
        // 创建输入流
        InputStream myInput = context.getAssets().open(assetPath);

        byte[] buffer = new byte[1024];
        int length = myInput.read(buffer);
        // read returns -1 at end of stream, which ends the loop; data moves in 1 KB chunks.
        while(length > 0){
            out.write(buffer, 0, length);
            length = myInput.read(buffer);
        }
        out.flush();
        myInput.close();
        out.close();
        return outFile.getAbsolutePath();
    }

    /**
     * 解压zip压缩文件到指定目录，返回其中html文件的路径
     * @param zipFile
     * @param folderPath
     */
    public static String unZip(File zipFile, String folderPath){
        File desDir = new File(folderPath);
        // Stays null if the zip cannot be opened or has no matching entry; an I/O error midway
        // stops unpacking and returns whatever path was found so far.
        String htmlPath = null;
        try {
            ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
            BufferedInputStream  bis = new BufferedInputStream(zis);
            ZipEntry ze;
            try {
                String desDirPath = desDir.getCanonicalPath();
                while ((ze = zis.getNextEntry()) != null) {
                    // Directory entries are skipped; the folders that a file needs are created
                    // from its parent path instead.
                    if(ze.isDirectory()) {
                        continue;
                    }
                    File file = new File(desDir, ze.getName());
                    // Entries whose canonical path falls outside the target folder, such as names
                    // containing "../", are skipped and never written.
                    if (!isInsideDir(file, desDirPath)) {
                        continue;
                    }
                    if (!file.exists()) {
                        File parentFile = new File(file.getParent());
                        if(!parentFile.exists()){
                            parentFile.mkdirs();
                        }
                    }
                    if(JS_NAME.equals(ze.getName())){
                        htmlPath = file.getPath();
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    int b = 0;
                    // ZipInputStream reports -1 at the end of each entry, so this copies only the
                    // current entry before the next getNextEntry.
                    while((b = bis.read()) != -1) {
                        bos.write(b);
                    }
                    bos.close();
                    fos.close();
                }
                bis.close();
                zis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return htmlPath;
    }

    private static boolean isInsideDir(File file, String dirPath) throws IOException {
        String path = file.getCanonicalPath();
        // The appended separator stops a sibling whose name merely starts with the folder's name:
        // with folder /f/lecloud/js, the path /f/lecloud/jsx/a fails the prefix /f/lecloud/js/.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return path.startsWith(prefix);
    }
}
