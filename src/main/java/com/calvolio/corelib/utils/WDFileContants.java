package com.calvolio.corelib.utils;

import app.util.StoragePaths;

/**
 * Written from its callers (album picker, session QR, conversation images): the app's picture and
 * temporary-file folders.
 */
public class WDFileContants {

    public static final String FilePathPic = StoragePaths.rootDir + "pic/";

    public static final String FilePathTmp = StoragePaths.rootDir + "tmp/";
}
