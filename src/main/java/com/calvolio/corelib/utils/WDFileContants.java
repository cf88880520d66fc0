package com.calvolio.corelib.utils;

import app.util.StoragePaths;

/**
 * The app's picture and temporary-file folders (album picker, session QR, conversation images).
 */
public class WDFileContants {

    public static final String FilePathPic = StoragePaths.rootDir + "pic/";

    public static final String FilePathTmp = StoragePaths.rootDir + "tmp/";
}
