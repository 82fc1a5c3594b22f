/*
 * Forwards every Aria download callback for a DownloadTask to the MainActivity method of the same
 * name. The activity then gets task events without implementing the listener type itself.
 * setListener stores the activity in obj and must run before any callback, because every
 * forwarding method calls through obj.
 */
package com.selnolin.lensunc.ui.activity.main;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class MainActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private MainActivity obj;

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.onTaskCancel(task);
  }

  @Override
  public void onTaskPre(DownloadTask task) {
    obj.onTaskPre(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.onTaskStop(task);
  }

  @Override
  public void onPre(DownloadTask task) {
    obj.onPre(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    // The exception is dropped here, because MainActivity.onTaskFail accepts only the task.
    obj.onTaskFail(task);
  }

  @Override
  public void onTaskResume(DownloadTask task) {
    obj.onTaskResume(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    obj.onTaskStart(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.onTaskComplete(task);
  }

  @Override
  public void onWait(DownloadTask task) {
    obj.onWait(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.onTaskRunning(task);
  }

  @Override
  public void setListener(Object obj) {
    this.obj = (MainActivity) obj;
  }
}
