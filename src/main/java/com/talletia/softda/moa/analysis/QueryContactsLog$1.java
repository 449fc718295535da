/*
 * Background thread that waits three seconds, then runs QueryContactsLog.searchCompanyContact and
 * prints any exception instead of throwing it.
 */
package com.talletia.softda.moa.analysis;

final class QueryContactsLog$1 extends Thread
{

  @Override
  public void run()
  {
    try
    {
      Thread.sleep(3000L);

        QueryContactsLog.searchCompanyContact();

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
