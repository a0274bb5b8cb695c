/*
 * Lists the doctor's certificates of one kind and adds new ones. loadCertificates fetches all
 * certificates on a worker thread, keeps those whose CerType matches tabId, and posts them to
 * handler, which draws a thumbnail row. The add button opens the gallery; onActivityResult turns
 * the picked image into a file path, and upload sends the file and then records its two returned
 * URLs with the server. A successful add sets isModify and reloads the list, and back always
 * finishes with RESULT_OK carrying that flag. Every network outcome reaches the UI only through
 * handler's LOADED, ADDED or FAILED messages.
 */
package telnonia.com.cn.newversion;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.CertificInfBean;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.FileLoadUtil;
import telnonia.com.cn.util.GsonUtil;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

/**
 * The doctor's certificates of one kind ("tabId" 1 the practising certificate, 2 the title
 * certificate, as CerType): the uploaded ones shown, a new one picked from the gallery and
 * uploaded. It answers DoctorPersonalInf with "isModify" when one was added.
 */
public class DoctorCertificActivity extends Activity implements View.OnClickListener {

	private static final int PICK_PHOTO = 1;
	/**
	 * What codes for handler. LOADED and PICK_PHOTO are both 1 but travel through different
	 * channels (messages versus activity results), so they never clash.
	 */
	private static final int LOADED = 1, ADDED = 2, FAILED = 3;
	private int tabId;
	private String doctorId;
	/**
	 * Set once an upload succeeds and never reset, so leaving after any added certificate tells
	 * the caller to refresh.
	 */
	private boolean isModify = false;
	private LinearLayout certLay;
	private List<CertificInfBean> certList = new ArrayList<CertificInfBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_certific);
		// The filter in loadCertificates compares the text form of this value with CerType; for
		// example, tabId 2 keeps only entries whose CerType is "2".
		tabId = getIntent().getIntExtra("tabId", 1);
		doctorId = SharedPreferencesclass.getDoctorId(this);
		((TextView) findViewById(R.id.activity_title)).setText(tabId == 2 ? R.string.cert_work : R.string.cert_career);
		certLay = (LinearLayout) findViewById(R.id.cert_list);
		findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
		findViewById(R.id.cert_add_btn).setOnClickListener(this);
		// The loader must be set up before handler calls displayImage, so it is done here, before
		// the first load starts.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		loadCertificates();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			onBackPressed();
			break;
		case R.id.cert_add_btn:
			// The picked image comes back through onActivityResult under PICK_PHOTO.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("isModify", isModify);
		// RESULT_OK is sent even when nothing changed, so the caller must read isModify to know
		// whether to reload.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, answers to other requests and answers without a URI are ignored, and
		// nothing is uploaded.
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The URI's own path is the fallback, kept when the media store query returns no cursor or
		// no row.
		String path = data.getData().getPath();
		Cursor cursor = getContentResolver().query(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		upload(path);
	}

	private void loadCertificates() {
		new Thread() {
			@Override
			public void run() {
				// Starts as FAILED, so an exception or a Code other than "0" ends in the failure
				// toast.
				Message msg = handler.obtainMessage(FAILED);
				try {
					JSONObject json = new JSONObject();
					json.put("DoctorId", doctorId);
					String rt = http.doPost(https.url42, new DataForApi(DoctorCertificActivity.this, "QueryDoctorCerPhoto", json).getNameValuePairWithoutSign());
					JSONObject js = new JSONObject(rt);
					if ("0".equals(js.getString("Code"))) {
						// The array arrives as a string under Data.List; with tabId 2, for
						// example, only entries whose CerType is "2" are kept.
						List<CertificInfBean> all = GsonUtil.jsonArrayToList(js.getJSONObject("Data").getString("List"), CertificInfBean.class);
						List<CertificInfBean> mine = new ArrayList<CertificInfBean>();
						for (CertificInfBean c : all) {
							if (String.valueOf(tabId).equals(c.getCerType())) {
								mine.add(c);
							}
						}
						// The filtered list rides as msg.obj and replaces certList on the main
						// thread.
						msg = handler.obtainMessage(LOADED, mine);
					}
				} catch (Exception e) {
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	private void upload(final String path) {
		new Thread() {
			@Override
			public void run() {
				int what = FAILED;
				try {
					// The first URL is stored as CerPath and the second as CerPathMin, which the
					// list shows as the thumbnail. An empty first URL means no file came back, so
					// nothing is recorded.
					String[] urls = FileLoadUtil.uploadFile(DoctorCertificActivity.this, https.url42, path, 1);
					if (!"".equals(urls[0])) {
						JSONObject json = new JSONObject();
						json.put("DoctorId", doctorId);
						json.put("CerType", String.valueOf(tabId));
						json.put("CerPath", urls[0]);
						json.put("CerPathMin", urls[1]);
						// The add call is signed, unlike the query in loadCertificates, which
						// sends the unsigned pairs.
						String rt = http.doPost(https.url42, new DataForApi(DoctorCertificActivity.this, "AddDoctorCerPhoto", json).getNameValueWithSign());
						if ("0".equals(new JSONObject(rt).getString("Code"))) {
							what = ADDED;
						}
					}
				} catch (Exception e) {
				}
				handler.sendEmptyMessage(what);
			}
		}.start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch the views.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADED:
				// The list is replaced wholesale and the row rebuilt, so repeated loads never
				// duplicate thumbnails.
				certList = (List<CertificInfBean>) msg.obj;
				certLay.removeAllViews();
				for (CertificInfBean c : certList) {
					ImageView img = new ImageView(DoctorCertificActivity.this);
					// LayoutParams takes raw pixels, so each thumbnail is 160 by 160 pixels
					// whatever the screen density.
					img.setLayoutParams(new LinearLayout.LayoutParams(160, 160));
					ImageLoader.getInstance().displayImage(c.getCerPathMin(), img);
					certLay.addView(img);
				}
				// The empty hint shows only when no certificate of this kind came back.
				findViewById(R.id.cert_empty).setVisibility(certList.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case ADDED:
				isModify = true;
				ToastDialog.showToast(DoctorCertificActivity.this, getString(R.string.cert_uploaded));
				// Reloads so the new certificate appears after the same CerType filter.
				loadCertificates();
				break;
			// FAILED covers both a failed load and a failed upload, with the same toast.
			default:
				ToastDialog.showToast(DoctorCertificActivity.this, getString(R.string.cert_failed));
				break;
			}
		}
	};
}
