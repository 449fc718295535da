/*
 * Collects the results of a network check, which arrive as messages, and writes a readable summary
 * into a TextView. Messages 1 to 3 store the resolved server address and the two link times, then
 * redraw the summary. Message 4 makes one final display with isTimeout set, and message 0 cancels
 * the check. Both of these end paths interrupt the threads handed in through the setters, and each
 * sets a flag that stops any further redraw.
 */
package com.talletia.softda;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.talletia.softda.util.UcsLog;

public class CheckNetStatusHandler extends Handler
{
	/**
	 * 输出日志时的TAG
	 */	
	private static final String TAG = "CheckNetStatusHandler";
	
	private Dialog checkNetworkDlg = null;
	
	/**
	 * Time limit in milliseconds. Link times at or above it are shown as more than
	 * checkMaxTimeout/1000 seconds.
	 */
	private long checkMaxTimeout = 0L;
	
	private TextView networkInfo = null;
	
	private Thread parseDomainThread = null;
	private Thread xcapThread = null;
	private Thread sipThread = null;
	
	private Context mContext = null;
	
	private String deviceId = null;
	private String serverIp = null;
	private Integer apUsedTime = null;
	private Integer xcapUsedTime = null;
	
	/**
	 * Set only by message 0 and never cleared; once it is true, displayContent writes nothing.
	 */
	private boolean isUserCanceled = false;
	
	private boolean isTimedOut = false;
	
	public CheckNetStatusHandler(Dialog checkNetworkDlg, TextView networkInfo,
			long checkMaxTimeout, Context mContext)
	{
		// The no-argument Handler constructor binds to the calling thread's Looper, so
		// handleMessage and its TextView updates run on the thread that built this object.
		super();
		this.checkNetworkDlg = checkNetworkDlg;
		this.checkMaxTimeout = checkMaxTimeout;
		this.networkInfo = networkInfo;
		this.mContext = mContext;
	}

	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}

	public void setParseDomainThread(Thread parseDomainThread)
	{
		this.parseDomainThread = parseDomainThread;
	}

	public void setXcapThread(Thread xcapThread)
	{
		this.xcapThread = xcapThread;
	}

	public void setSipThread(Thread sipThread)
	{
		this.sipThread = sipThread;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		if(null != msg)
		{
			switch(msg.what)
			{
    			
    			case 1:
    			{
    				serverIp = (String) msg.obj;
    				
    				displayContent(false);
    				
    				break;
    			}
    			
    			case 2:
    			{
    				xcapUsedTime = msg.arg1;
    				
    				// A time equal to the limit is stored but not drawn yet; with a 10000 ms limit
    				// and arg1 10000, the line stays empty until a later display.
    				if(this.checkMaxTimeout != xcapUsedTime.intValue())
    				{
    					displayContent(false);
    				}
    				
    				break;
    			}
    			
				case 3:
				{
    				apUsedTime = msg.arg1;
    				
    				if (checkMaxTimeout != apUsedTime.intValue())
					{
    					displayContent(false);
					}
    				
    				break;
    			}
    			
				case 4:
				{
					// The threads are interrupted before the final display, and results arriving
					// later are ignored. Values still null are then reported as timed out.
					stopCheckNetStatusThreads();
					
					displayContent(true);
					
					// This must come after the final display, because displayContent returns early
					// once isTimedOut is true.
					isTimedOut = true;
					
					break;
				}
    			
				case 0:
				{
					// The flag is set before the threads are stopped, so a result that is still
					// queued cannot redraw the view after the cancel.
					isUserCanceled = true;
					
					stopCheckNetStatusThreads();
					
					// Any exception from dismiss is only logged, so the checking flag below is
					// still cleared.
					try 
					{
						if(null != checkNetworkDlg)
    					{
    						checkNetworkDlg.dismiss();
    					}
					} 
					catch (Exception e) 
					{
						UcsLog.d(TAG, e.getMessage());
					}
    				
    				MainService.isCheckingNetStatus = false;

    				break;
    			}
    			
    			default:
    			{
    				break;
    			}
			}
		}
	}

	/**
	 * Rebuilds the whole text from the stored values on each call. With isTimeout false, a value
	 * that is still null adds nothing after its label. With isTimeout true, a missing value is
	 * shown as failed or as over the limit.
	 */
	private void displayContent(boolean isTimeout)
	{
		UcsLog.d(TAG, "isTimeout=" + isTimeout + ", deviceId=" + deviceId + ", serverIp=" + serverIp + ", apUsedTime=" + apUsedTime + ", xcapUsedTime=" + xcapUsedTime + ", isUserCanceled=" + isUserCanceled);
		
		// 用户取消后不再显示内容
		if(!isUserCanceled && !isTimedOut)
		{
				String content = "";
				
				content += mContext.getString(R.string.str_device_id) + deviceId;
				content += "\n";
				
				boolean isNetOk = true;
				content += mContext.getString(R.string.str_domain_resolution);
				
				// Null means no answer yet, an empty string means resolution failed, and any other
				// value counts as success.
				if(null == serverIp)
				{
					if(isTimeout)
					{
						content += mContext.getString(R.string.str_unable_to_connect);
						
						isNetOk = false;
					}
					else 
					{
						content = "" + content;
					}
				}
				else if("".equals(serverIp))
				{
					content += mContext.getString(R.string.str_unable_to_connect);
					
					isNetOk = false;
				}
				else 
				{
					content += "OK";
				}
				
				content += "\n";
				
				// When resolution failed, both link lines report failure whatever times were
				// received.
				if(!isNetOk)
				{
					content += mContext.getString(R.string.str_sip_link_response) + mContext.getString(R.string.str_unable_to_connect) + "\n";
					
					content += mContext.getString(R.string.str_http_link_response) + mContext.getString(R.string.str_unable_to_connect);
					
					networkInfo.setText(content);
				}
				else
				{
					content += mContext.getString(R.string.str_sip_link_response);
					
					if(null == apUsedTime)
					{
						if(isTimeout)
						{
							content += ">" + checkMaxTimeout/1000 + "s";
						}
						else 
						{
							content = "" + content;
						}
					}
					else 
					{
						// A negative time marks a failed link. Otherwise, with a 15000 ms limit,
						// 20000 gives ">15s" through integer division, and 830 gives "830ms".
						if(apUsedTime < 0)
						{
							content += mContext.getString(R.string.str_unable_to_connect);
						}
						else if(apUsedTime >= checkMaxTimeout)
						{
							content += ">" + checkMaxTimeout/1000 + "s";
						}
						else 
						{
							content += apUsedTime + "ms";
						}
					}
					
					content += "\n";
					
					content += mContext.getString(R.string.str_http_link_response);
					
					if(null == xcapUsedTime)
					{
						if(isTimeout)
						{
							content += ">" + checkMaxTimeout/1000 + "s";
						}
						else 
						{
							content = "" + content;
						}
					}
					else 
					{
						if(xcapUsedTime < 0)
						{
							content += mContext.getString(R.string.str_unable_to_connect);
						}
						else if(xcapUsedTime >= checkMaxTimeout)
						{
							content += ">" + checkMaxTimeout/1000 + "s";
						}
						else 
						{
							content += xcapUsedTime + "ms";
						}
					}
					
					UcsLog.d(TAG, "content=" + content);
					
					networkInfo.setText(content);
				}
		}
	}
	
	//停止所有相关线程
	private void stopCheckNetStatusThreads()
	{
		// Each thread is interrupted in its own try block, so an error on one does not leave the
		// others running; threads that are null or no longer alive are skipped.
		try 
		{
			if(null != parseDomainThread && parseDomainThread.isAlive())
			{
				UcsLog.d(TAG, "exec parseDomainThread.interrupt()");
				
				parseDomainThread.interrupt();
			}
		} 
		catch (Exception e) 
		{
			UcsLog.d(TAG, e.getMessage());
		}
		
		try 
		{
			if(null != xcapThread && xcapThread.isAlive())
			{
				UcsLog.d(TAG, "exec xcapThread.interrupt()");
				
				xcapThread.interrupt();
			}
		} 
		catch (Exception e) 
		{
			UcsLog.d(TAG, e.getMessage());
		}
		try 
		{
			if(null != sipThread && sipThread.isAlive())
			{
				UcsLog.d(TAG, "exec sipThread.interrupt()");
				
				sipThread.interrupt();
			}
		} 
		catch (Exception e) 
		{
			UcsLog.d(TAG, e.getMessage());
		}
	}
}
