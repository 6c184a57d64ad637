/*
 * Wraps platform calls for starting a foreground service and for building and enqueueing job work.
 * These APIs need API level 26 or higher, so callers must guard older devices.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;

public abstract class JobWorkHelper {
    public static void startForegroundIntent(Context ctx, Intent intent) {
        ctx.startForegroundService(intent);
    }

    public static JobWorkItem createJobWorkItem(Intent intent) { return new JobWorkItem(intent); }

    public static void enqueueJobWork(JobScheduler scheduler, JobInfo jobInfo, JobWorkItem workItem) {
        scheduler.enqueue(jobInfo, workItem);
    }
}
