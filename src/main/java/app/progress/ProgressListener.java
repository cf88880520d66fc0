/*
 * Callback interface that receives a progress value as a long.
 */
package app.progress;

public interface ProgressListener {
    public void onProgress(long progress);
}
