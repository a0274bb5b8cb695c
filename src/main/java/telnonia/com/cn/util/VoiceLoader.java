/*
 * Downloads voice files on a five-thread pool owned by a lazily created singleton, showing a
 * progress bar while each runs. loadVoice skips work when the target file already exists;
 * otherwise it submits a VoiceTask, which calls FileLoadUtil.downloadFile and posts
 * UpdatePrgStatusTask through the handler to hide the bar. stopLoad shuts the pool down and drops
 * the singleton, so the next getInstance builds a fresh one.
 */
package telnonia.com.cn.util;

import android.os.Handler;
import android.widget.ProgressBar;

import telnonia.com.cn.Constant.ConstData;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用固定线程数的线程池下载语音文件。
 * ExecutorService通过Executors来实现，我们可以通过Executors来得到一个线程池的ExecutorService。
 * 
 */
public class VoiceLoader
{
	private static VoiceLoader loader;
	// 创建一个可重用固定线程数的线程池
	private ExecutorService executorService;
	//控制线程加载标识
	private boolean canLoad = true;
	/**
	 * Created with no Looper argument, so it posts to the thread that first calls getInstance;
	 * that must be the UI thread for the bar updates.
	 */
	private Handler handler = new Handler();
	/**
	 * 单一对象，线程锁
	 */
	private static Object lock = new Object();
	
	private VoiceLoader()
	{
		executorService = Executors.newFixedThreadPool(5);
	}
	
	/**
	 * 单一对象
	 * 
	 * @return
	 */
	public static VoiceLoader getInstance()
	{
		// Double-checked creation: the lock is only taken while the instance is still null.
		if (loader == null)
		{
			synchronized (lock)
			{
				if (loader == null)
					loader = new VoiceLoader();
			}
		}
		
		return loader;
	}
	
	/**
	 * 下载语音
	 * 
	 * @param url
	 * @param loadingBar
	 */
	public void loadVoice(String url, ProgressBar loadingBar)
	{
		if (url != null && !"".equals(url))
		{
			if (loadingBar == null)
			{
				L.e("loadingbar is null");
				return;
			}
			else
			{
				// The cached name is the URL's hashCode, which may be negative, e.g. "-12345.amr".
				File file = new File(ConstData.VOICE_FILE_PATH + url.hashCode() + ".amr");
				if (file == null || !file.exists())
				{
					if (executorService != null)
					{
						// While paused, requests are dropped rather than queued, and the bar is
						// never shown.
						if (canLoad)
						{
							loadingBar.setVisibility(ProgressBar.VISIBLE);
							executorService.submit(new VoiceTask(url, loadingBar));
						}
						else
						{
							L.i("--canLoad--false");
						}
					}
					else
					{
						L.e("--executorService == null--");
					}
				}
			}
		}
		else
		{
			L.e("url is correct");
			return;
		}
		
		
	}
	
	class VoiceTask implements Runnable
	{
		private String url = "";
		private ProgressBar loadingBar;
		
		public VoiceTask(String url, ProgressBar loadingBar)
		{
			this.url = url;
			this.loadingBar = loadingBar;
		}
		
		@Override
		public void run()
		{
			boolean isSuccess = false;
			try
			{
				isSuccess = FileLoadUtil.downloadFile(url, 1);
			}
			catch (Exception e)
			{
				L.e(e.toString());
			}
			
			// Posted whether or not the download worked, so the bar is hidden after a failure too.
			handler.post(new UpdatePrgStatusTask(isSuccess, loadingBar));
		}	
	}
	
	class UpdatePrgStatusTask implements Runnable
	{
		boolean isSuccess = false;
		private ProgressBar loadingBar;
		
		public UpdatePrgStatusTask(boolean isSuccess, ProgressBar loadingBar)
		{
			this.isSuccess = isSuccess;
			this.loadingBar = loadingBar;
		}
		
		@Override
		public void run()
		{
			if (loadingBar != null)
				loadingBar.setVisibility(ProgressBar.GONE);
		}	
	}
	
	/**
	 * 关闭所有线程
	 */
	public void stopLoad()
	{
		if (executorService != null)
		{
			// shutdown lets submitted tasks finish but accepts no new ones.
			executorService.shutdown();
			executorService = null;
		}
		loader = null;
	}
	
	/**
	 * 暂停加载语音
	 */
	public void pauseLoad()
	{
		canLoad = false;
	}
	
	/**
	 * 恢复加载语音
	 */
	public void resumeLoad()
	{
		canLoad = true;
	}
}
