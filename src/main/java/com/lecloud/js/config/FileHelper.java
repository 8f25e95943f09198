/*
 * Static file utilities: removing an empty directory, removing a directory tree bottom-up, and
 * copying one file to another through NIO channels.
 */
package com.lecloud.js.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileHelper {

    /**
     * 删除空目录
     */
    public static void doDeleteEmptyDir(String dir) {
        // File.delete removes a directory only when it is empty, so a directory with contents is
        // reported as a failure and left in place.
        if (new File(dir).delete()) {
            System.out.println("Successfully deleted empty directory: " + dir);
        } else {
            System.out.println("Failed to delete empty directory: " + dir);
        }
    }

    /**
     * 递归删除文件夹
     *
     * @param dir
     * @return
     */
    public static boolean deleteDir(File dir) {
        // Children are deleted before their parent because a directory can be removed only once it
        // is empty; a plain file skips the loop and is deleted directly.
        if (dir.isDirectory()) {
            String[] children = dir.list();

            // 递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // The first failure stops the walk, so entries already removed stay gone while the
                // rest remain.
                if (!success) {
                    return false;
                }
            }
        }

        // 目录此时为空，可以删除
        return dir.delete();
    }

    /**
     * 实现文件复制。
     *
     * @param src  源文件
     * @param desc 目标文件
     * @return 是否复制成功；失败时不留下目标文件
     */
    public static boolean fileChannelCopy(File src, File desc) {
        // An existing target is removed before copying, so after a failed copy neither the old nor
        // the new content remains.
        if (desc.exists())
            desc.delete();

        boolean copied = false;
        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fi = new FileInputStream(src);
            fo = new FileOutputStream(desc);
            in = fi.getChannel();// 得到对应的文件通道
            out = fo.getChannel();// 得到对应的文件通道
            // Copies from position 0 for the full size of the source.
            in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fi != null)
                    fi.close();
                if (in != null)
                    in.close();
                if (fo != null)
                    fo.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Removes any partly written target. For example, when src is missing, FileInputStream
        // throws, copied stays false and desc is deleted.
        if (!copied)
            desc.delete();
        return copied;
    }
}
