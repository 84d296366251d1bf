/*
 * Base activity that reports pause and resume to Umeng analytics and keeps a static count of
 * started activities.
 */
package com.evlavio.booster.myapp.clean.common;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

public class TrackedActivity
  extends Activity
{
  /**
   * Rises in onStart and falls in onStop, so it is above zero while any subclass activity is
   * between those calls; it is shared by all subclasses.
   */
  protected static int startedCount = 0;
  private static final String TAG = TrackedActivity.class.getSimpleName();
  
  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    startedCount += 1;
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    startedCount -= 1;
  }
}
