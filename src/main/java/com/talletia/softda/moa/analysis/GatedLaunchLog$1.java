/*
 * Background thread that waits three seconds, then runs GatedLaunchLog.checkGrayVersion and prints
 * any exception instead of throwing it.
 */
package com.talletia.softda.moa.analysis;

final class GatedLaunchLog$1 extends Thread
{

  @Override
  public void run()
  {
    try
    {
      Thread.sleep(3000L);

        GatedLaunchLog.checkGrayVersion();

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
