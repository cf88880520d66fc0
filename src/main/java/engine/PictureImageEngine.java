package engine;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image engine the app hands to PictureSelector (setImageEngine) when it opens the gallery.
 */
public class PictureImageEngine implements ImageEngine {

    private static PictureImageEngine instance;

    public static synchronized PictureImageEngine create() {
        if (instance == null) {
            instance = new PictureImageEngine();
        }
        return instance;
    }

    public static PictureImageEngine createEngine() {
        return create();
    }

    public static PictureImageEngine getInstance() {
        return create();
    }
}
