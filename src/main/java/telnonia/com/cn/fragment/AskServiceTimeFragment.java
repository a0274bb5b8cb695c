/*
 * Keeps a doctor's list of phone service time ranges in step with the web service. Every action
 * goes through request, which posts a signed command on a worker thread and passes the outcome to
 * mHandler as one of four message codes. The handler runs on the thread that built the fragment.
 * It refills the shared times list the adapter shows, reloads after an add or delete, or shows a
 * toast. Subclasses override onTimesLoaded to learn of each newly loaded list.
 */
package telnonia.com.cn.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TimePicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telnonia.com.cn.R;
import telnonia.com.cn.adapter.DocTelServiceTimeAdpater;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

/**
 * The doctor's phone service times (电话咨询的服务时间): the list of time ranges the web service keeps
 * for the doctor, a range added from two time pickers, one deleted from its row.
 */
public class AskServiceTimeFragment extends Fragment implements View.OnClickListener, FragmentSelectedListener {

	static final String CMD_QUERY = "QueryDoctorWorkTime";
	static final String CMD_ADD = "AddDoctorWorkTime";
	static final String CMD_DELETE = "DeleteDoctorWorkTime";
	/**
	 * Message codes the worker thread puts in msg.what; only mHandler reads them.
	 */
	private static final int NET_ERROR = 200, LOADED = 201, CHANGED = 203, FAILED = 204;

	protected Activity mainActivity;
	protected View mainView;
	private ListView timeList;
	private TimePicker startPicker, endPicker;
	/**
	 * The adapter keeps this exact list, so it is refilled in place and never reassigned.
	 */
	private final List<Map<String, Object>> times = new ArrayList<Map<String, Object>>();
	private DocTelServiceTimeAdpater adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.ask_service_time_frg, null);
		timeList = (ListView) mainView.findViewById(R.id.service_time_list);
		startPicker = (TimePicker) mainView.findViewById(R.id.start_time_picker);
		endPicker = (TimePicker) mainView.findViewById(R.id.end_time_picker);
		startPicker.setIs24HourView(true);
		endPicker.setIs24HourView(true);
		((Button) mainView.findViewById(R.id.add_time_btn)).setOnClickListener(this);
		// The fragment itself is passed as the click listener, which is how a row's time_del_btn
		// click reaches onClick here.
		adapter = new DocTelServiceTimeAdpater(mainActivity, times, this);
		timeList.setAdapter(adapter);
		// The first load starts as soon as the view exists. Later selections reload only while the
		// list is still empty.
		loadTimes();
		return mainView;
	}

	@Override
	public void fragmentSelected(Bundle bundle) {
		// Skips a second request when the list already has rows. If the server returns an empty
		// list, every later selection asks again.
		if (times.isEmpty()) loadTimes();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_time_btn) {
			int sh = startPicker.getCurrentHour(), sm = startPicker.getCurrentMinute();
			int eh = endPicker.getCurrentHour(), em = endPicker.getCurrentMinute();
			// Times are compared as minutes of the day: start 9:30 is 570 and end 9:15 is 555, so
			// that add is refused. Equal times are refused too, so a range can never cross
			// midnight.
			if (eh * 60 + em <= sh * 60 + sm) {
				ToastDialog.showToast(mainActivity, "结束时间须晚于开始时间");
				return;
			}
			Map<String, String> p = new HashMap<String, String>();
			p.put("StartHour", "" + sh);
			p.put("StartMinute", "" + sm);
			p.put("EndHour", "" + eh);
			p.put("EndMinute", "" + em);
			request(CMD_ADD, p);
		} else if (v.getId() == R.id.time_del_btn) {
			Map<String, String> p = new HashMap<String, String>();
			// The range's server Id is read from the clicked view's tag.
			p.put("Id", String.valueOf(v.getTag()));
			request(CMD_DELETE, p);
		}
	}

	private void loadTimes() {
		request(CMD_QUERY, new HashMap<String, String>());
	}

	/** Posts one method of the web service for this doctor; a change reloads the list. */
	private void request(final String cmd, final Map<String, String> fields) {
		// The doctor id is read on the calling thread before the worker starts, so the worker
		// never touches preferences itself.
		final String doctorId = SharedPreferencesclass.getDoctorId(mainActivity);
		new Thread() {
			@Override
			public void run() {
				// obtainMessage binds the message to mHandler. Each path covered by the try and
				// catch below ends in exactly one sendMessage.
				Message msg = mHandler.obtainMessage();
				try {
					JSONObject json = new JSONObject();
					json.put("DoctorId", doctorId);
					// Caller fields are merged after DoctorId, so a field with that same key would
					// replace it.
					for (Map.Entry<String, String> e : fields.entrySet()) json.put(e.getKey(), e.getValue());
					DataForApi api = new DataForApi(mainActivity, cmd, json);
					String result = http.doPost(https.url42, api.getNameValueWithSign());
					// A reply of exactly "0" is treated as a network failure, before any JSON
					// parsing is tried.
					if ("0".equals(result)) {
						msg.what = NET_ERROR;
					} else {
						JSONObject js = new JSONObject(result);
						// Any Code other than "0" counts as a refusal, and its Msg is shown as a
						// toast.
						if (!"0".equals(js.getString("Code"))) {
							msg.what = FAILED;
							msg.obj = js.getString("Msg");
						} else if (CMD_QUERY.equals(cmd)) {
							// Data arrives as a string that holds JSON, so it is parsed a second
							// time to reach List. Each entry keeps only Id and TimeRange, the
							// latter stored under Content.
							JSONArray list = new JSONObject(js.getString("Data")).getJSONArray("List");
							List<Map<String, Object>> read = new ArrayList<Map<String, Object>>();
							for (int i = 0; i < list.length(); i++) {
								JSONObject t = list.getJSONObject(i);
								Map<String, Object> item = new HashMap<String, Object>();
								item.put("Id", t.getString("Id"));
								item.put("Content", t.getString("TimeRange"));
								read.add(item);
							}
							msg.what = LOADED;
							msg.obj = read;
						} else {
							// Add and delete answers carry no list, so the handler reloads instead
							// of editing times locally.
							msg.what = CHANGED;
							msg.obj = js.getString("Msg");
						}
					}
				} catch (JSONException e) {
					// A missing key or malformed reply at any step ends here with a fixed text.
					msg.what = FAILED;
					msg.obj = "产生异常";
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/** The list as the web service last gave it (read by the screens that follow). */
	protected void onTimesLoaded(List<Map<String, Object>> loaded) {
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * handleMessage and every change to times run there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment has been removed. Dropping it avoids touching
			// a view and activity that are gone.
			if (!isAdded()) return;
			switch (msg.what) {
			case NET_ERROR:
				ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.net_error));
				break;
			case LOADED:
				// Clear then addAll refills the adapter's own list, and notifyDataSetChanged
				// redraws it before subclasses see the new contents.
				times.clear();
				times.addAll((List<Map<String, Object>>) msg.obj);
				adapter.notifyDataSetChanged();
				onTimesLoaded(times);
				break;
			case CHANGED:
				// Reloading after every successful add or delete keeps the server's list as the
				// only source of rows.
				loadTimes();
				break;
			case FAILED:
				ToastDialog.showToast(mainActivity, String.valueOf(msg.obj));
				break;
			}
		}
	};
}
