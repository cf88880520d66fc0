package com.calvolio.corelib.entity.album;

/**
 * One folder of the album, with its path, first image and image count.
 */
public class WDImageFloder {
    private String dir;
    private String firstImagePath;
    private int count;

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
