package com.rentelin.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.rentelin.util.MyLogger;

import java.util.List;

/**
 * Job that keeps PlatformService alive: each run starts it if it is not in the running-services
 * list, and each stop schedules a new job.
 */
public class MyJobService extends JobService {
    private int kJobId = 0;

    private JobScheduler jobScheduler;
    @Override
    public void onCreate() {
        super.onCreate();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            // From API 26 this service is put in the foreground with id 1 before it schedules any
            // work; the notification needs a channel there.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("keep_alive", "keep_alive", NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, "keep_alive").build());
        }
        getJobInfo();
        Log.e("service","MyJobService--onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("INFO", "jobService start");
        scheduleJob(getJobInfo());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        MyLogger.hLog().e("onStartJob");
        if (!isServiceWork(this,"com.rentelin.service.PlatformService")){
            startService(new Intent(this, PlatformService.class));
            MyLogger.hLog().e("onStartJob startService PlatformService");
        }
        // Returning true reports the work as still in progress after this method returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        MyLogger.hLog().e("onStopJob");
        scheduleJob(getJobInfo());
        // Returning true asks JobScheduler to retry this job, and scheduleJob adds another one
        // with a new id.
        return true;
    }

    public void scheduleJob(JobInfo t) {
        Log.i("INFO", "Scheduling job");
        JobScheduler tm =
                (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (tm != null) {
            tm.schedule(t);
        }
    }

    public JobInfo getJobInfo() {
        // kJobId++ gives every built JobInfo a new id, so each schedule() call adds a job instead
        // of replacing the one with the same id.
        JobInfo.Builder builder = new JobInfo.Builder(kJobId++,
                new ComponentName(getPackageName(),
                        MyJobService.class.getName()));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setPersisted(true);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        // The period is in milliseconds; JobScheduler raises values below its minimum interval up
        // to that minimum.
        builder.setPeriodic(5*2);
        return builder.build();
    }
    /**
     * Matches the exact class name among at most 100 running services; returns false when the
     * manager is missing or the list is empty.
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        List<ActivityManager.RunningServiceInfo> runningServices = null;
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager!=null){
            runningServices = myManager
                    .getRunningServices(100);
        }
        if (runningServices!=null&&runningServices.size() <= 0) {
            return false;
        }
        if (runningServices!=null){
            for (int i = 0; i < runningServices.size(); i++) {
                if (runningServices.get(i).service.getClassName().equals(serviceName)) {
                    isWork = true;
                    break;
                }
            }
        }
        return isWork;
    }
}
