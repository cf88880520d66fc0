// Stand-in for PictureSelector's ImageEngine (how the gallery loads thumbnails). The stand-in
// gallery shows no grid, so it never calls the engine: the interface has no members to implement.
package com.luck.picture.lib.engine;

public interface ImageEngine {
}
