package job;

/**
 * A unit of background work queued with {@link JobManager#addJob(Job)}. Its callers
 * (TOApplication, MyIntentService) queue a plain {@code new Job()}, which names no work of its own.
 */
public class Job implements Runnable {

    @Override
    public void run() {
    }
}
