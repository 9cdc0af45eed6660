package com.selsarex.utils;

/**
 * Where photos go. Both are set by SelsaRexApp.onCreate under the app's external files directory.
 */
public class Resources {

    // 相机照片目录 (the callers append "/" + name)
    public static String IMAGEBASEPATH;

    // 水印照片目录, ends with "/" (the callers append the file name)
    public static String SDPATH;
}
