/*
 * Runs the listener's onTaskRun on the new thread once start is called; with a null listener the
 * thread ends doing nothing.
 */
package telnonia.com.cn.asntask;

/**
 * A worker thread that runs one job given by its listener.
 */
public class TaskThread extends Thread {

	public interface OnTaskRunListener {
		void onTaskRun();
	}

	private final OnTaskRunListener listener;

	public TaskThread(OnTaskRunListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener != null) listener.onTaskRun();
	}
}
