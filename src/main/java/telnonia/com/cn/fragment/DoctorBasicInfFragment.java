/*
 * Shows and edits a doctor's practice details (hospital, department, province and city, hospital
 * address) and submits them along with the doctor's personal fields. When the fragment is
 * selected, loadDoctorInfo fetches the user profile and the doctor record on a worker thread. It
 * then posts to the handler, which fills the form through showDocInfo. The department and area
 * pickers write their results into the id and name fields. saveInfo reads those fields, fills any
 * empty doctor value from the user profile, posts the update on another thread and, on success,
 * swaps in a confirmation panel. detail, userInfo and the selection fields are shared between the
 * UI thread and these worker threads.
 */
package telnonia.com.cn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;

import telnonia.com.cn.R;
import telnonia.com.cn.asntask.DataForApi;
import telnonia.com.cn.bean.DoctorInfoDetail;
import telnonia.com.cn.bean.UserInfo;
import telnonia.com.cn.config.ConfigUtils;
import telnonia.com.cn.dialog.CustomDialog;
import telnonia.com.cn.listener.FragmentSelectedListener;
import telnonia.com.cn.newversion.ChooseCityActivity;
import telnonia.com.cn.newversion.ChooseDepActivity;
import telnonia.com.cn.newversion.DoctorDeptInf;
import telnonia.com.cn.newversion.DoctorPersonalInf;
import telnonia.com.cn.search.SharedPreferencesclass;
import telnonia.com.cn.util.L;
import telnonia.com.cn.util.ToastDialog;
import telnonia.com.cn.util.http;
import telnonia.com.cn.util.https;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DoctorBasicInfFragment extends Fragment implements View.OnClickListener,
	FragmentSelectedListener {

    /**
     * Codes that worker threads put in Message.what for the handler; they only need to differ from
     * each other.
     */
    private final static int NET_ERROR = 10;
    private final static int SAVE_INFO_SUCCESS = 11;
    private final static int SAVE_INFO_FAIL = 12;
    private final static int LOAD_DOCTOR_INF_FAIL = 13;
    private final static int LOAD_DOCTOR_INF_SUCCESS = 14;
    /**
     * Host activity captured in onAttach; it is the Context for every toast, dialog, intent and
     * preference read, and is cast to NewMainActivity to change pages.
     */
    private Activity mainActivity;
    private View mainView;
    private ImageView rightBtn;
    private LinearLayout nextPagLay;
    private TextView titleTv;
    private RelativeLayout deptInfLay, basicInfLay;
    private PopupWindow sexPop;
    private Button nextBtn;
    private Button backBtn;
    private EditText hospEt, addrEt;
    private TextView deptTv, areaTv, stateTv;
    private ScrollView scrollView;
    private TextView comitSusTv, contiSetTv, tipsTv;

    private LinearLayout mainLay;

    /**
     * Request codes told apart in onActivityResult: the first two return picker selections, the
     * last two only trigger a reload when the detail screens close.
     */
    private static final int REQUEST_CODE_DEP = 1;
    private static final int REQUEST_CODE_CITY = 2;
    private static final int REQUEST_BASIC_INF = 3;
    private static final int REQUEST_DEPT_INF = 4;

    private String doctorId = "";

    /**
     * Current selections; showDocInfo seeds them from the loaded record, picker results overwrite
     * them, and saveInfo and gotoBasicInf read them. The area label is provinceName + cityName
     * with no separator, so it is "" only when both are "".
     */
    private String deptId = "";
    private String provinceId = "";
    private String cityId = "";
    private String provinceName = "";
    private String cityName = "";
    private String deptName = "";
    private String sex = "";

    /**
     * detail is the doctor record from QueryDoctorInfo; userInfo is the profile whose values
     * replace any detail value that is exactly "".
     */
    private DoctorInfoDetail detail;
    private UserInfo userInfo;

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	this.mainActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

	// Inflated with a null parent, so the root's layout_* attributes are not resolved against
	// container.
	mainView = inflater.inflate(R.layout.doctor_basic_inf_frg, null);

	// Must run before any handler message arrives, because showDocInfo and gotoNext write to the
	// views looked up here.
	init();

	return mainView;
    }

    private void init() {
	rightBtn = (ImageView) mainView.findViewById(R.id.title_right_btn);
	mainLay = (LinearLayout) mainView.findViewById(R.id.main_lay);
	titleTv = (TextView) mainView.findViewById(R.id.fragment_title);
	nextBtn = (Button) mainView.findViewById(R.id.next_btn);
	backBtn = (Button) mainView.findViewById(R.id.title_back_btn);

	backBtn.setOnClickListener(this);
	rightBtn.setOnClickListener(this);
	hospEt = (EditText) mainView.findViewById(R.id.detail_hospital);
	deptTv = (TextView) mainView.findViewById(R.id.detail_dept);
	areaTv = (TextView) mainView.findViewById(R.id.detail_area);
	addrEt = (EditText) mainView.findViewById(R.id.detail_address);

	scrollView = (ScrollView) mainView.findViewById(R.id.scroll);
	comitSusTv = (TextView) mainView.findViewById(R.id.commit_success_txt);
	contiSetTv = (TextView) mainView.findViewById(R.id.continue_set_inf_txt);
	nextPagLay = (LinearLayout) mainView.findViewById(R.id.next_page_lay);

	basicInfLay = (RelativeLayout) mainView
		.findViewById(R.id.per_inf_basic_lay);
	deptInfLay = (RelativeLayout) mainView.findViewById(R.id.per_inf_dept_lay);

	tipsTv = (TextView) mainView.findViewById(R.id.tips);
	stateTv = (TextView) mainView.findViewById(R.id.examine_state);
	deptTv.setOnClickListener(this);
	areaTv.setOnClickListener(this);
	nextBtn.setOnClickListener(this);
	basicInfLay.setOnClickListener(this);
	deptInfLay.setOnClickListener(this);
	mainLay.setOnClickListener(this);

	doctorId = SharedPreferencesclass
		.getDoctorId(mainActivity);

	// Consuming ACTION_DOWN opens the host's menu and keeps the view's own touch handling from
	// seeing the press, so this button never produces a click; other actions return false.
	backBtn.setOnTouchListener(new View.OnTouchListener() {

	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    if (mainActivity instanceof NewMainActivity) {
			((NewMainActivity) mainActivity).showMenu();
		    }
		    return true;
		}
		return false;
	    }
	});
    }

    /**
     * Copies the record's ids and names into the selection fields, so saving without re-picking
     * resubmits them. Hospital and address fall back to userInfo when the record's value is "".
     * State "0" shows the waiting text and "1" the not-passed text. "2" and "3" move the host to
     * pager 5, and the cast failure is swallowed if the host is another activity.
     */
    private void showDocInfo() {
	if (detail ==null) {
	    return;
	}
	deptName = detail.getDeptName();
	provinceName = detail.getProvinceName();
	cityName = detail.getCityName();

	deptId = detail.getDeptId();
	provinceId = detail.getProvinceId();
	cityId = detail.getCityId();

	hospEt.setText("".equals(detail.getHospital()) ? userInfo.getHospital(): detail.getHospital());
	deptTv.setText(detail.getDeptName());
	areaTv.setText(detail.getProvinceName() + detail.getCityName());
	addrEt.setText("".equals(detail.getHospitalAddress())?userInfo.getHospitalAddress():detail.getHospitalAddress());
	// Set before branching so that any state other than "0" to "3" still shows the waiting text.
	stateTv.setText(getString(R.string.your_personal_inf_waitting_examine));
	tipsTv.setText(getString(R.string.your_personal_inf_waitting_examine));
	if ("0".equals(detail.getState())) {
	    //等待审核
	    stateTv.setText(getString(R.string.your_personal_inf_waitting_examine));
	    tipsTv.setText(getString(R.string.your_personal_inf_waitting_examine));
	} else if ("1".equals(detail.getState())) {
	    //未通过
	    stateTv.setText(getString(R.string.examine_not_pass));
	    tipsTv.setText(getString(R.string.examine_not_pass));
	} else if ("2".equals(detail.getState())) {
	    try {
		((NewMainActivity) mainActivity).setCurrentPager(5);
	    } catch (Exception e) {

	    }
	} else if ("3".equals(detail.getState())) {
	    try {
		((NewMainActivity) mainActivity).setCurrentPager(5);
	    } catch (Exception e) {

	    }
	} 
    }

    @Override
    public void onClick(View v) {
	// The main layout and the sex popup buttons are also routed here but match no case, so they
	// fall to default and do nothing.
	switch (v.getId()) {

	case R.id.per_inf_basic_lay:
	    gotoBasicInf();
	    break;

	case R.id.per_inf_dept_lay:
	    gotoDeptInf();
	    break;

	case R.id.detail_dept:
	    gotoDept();
	    break;

	case R.id.detail_area:
	    gotoArea();
	    break;
	
	case R.id.next_btn:
	    saveInfo();
	    break;
	    
	case R.id.title_right_btn:
	    gotoPeihu();
	    break;

	default:
	    break;
	}
    }

    private void saveInfo() {
	// This returns only when both objects are null. If just one is null, the field reads below
	// throw and are caught, and nothing is sent.
	if(detail == null && userInfo == null){
	    ToastDialog.showToast(mainActivity, mainActivity.getString(R.string.your_inf_inperfect));
	    return;
	}
	// These locals shadow the sex field. Each value prefers detail and uses userInfo only when
	// detail's value is exactly "". For example, if detail.getEmail() is "" and the profile email
	// is "a@b", email becomes "a@b"; if both are "", the check below shows the incomplete-info
	// toast and returns.
	String name = "";
	String sex = "";
	String email = "";
	String phone = "";
	try {
	    // 医生信息为空时取用户信息
	    if(detail.getDoctorName().equals("")){
		name = userInfo.getUserName();
	    } else {
		name = detail.getDoctorName();
	    }
	    if("".equals(detail.getSex())){
		sex = userInfo.getSex();
	    } else {
		sex = detail.getSex();
	    }
	    if("".equals(detail.getEmail())){
		email = userInfo.getEmail();
	    } else {
		email = detail.getEmail();
	    }
	    if("".equals(detail.getPhone())){
		phone = userInfo.getMobile();
	    } else {
		phone = detail.getPhone();
	    }
	    if ("".equals(name)
		    || "".equals(sex)
		    || "".equals(email)
		    || "".equals(phone)) {
		ToastDialog.showToast(mainActivity,
			mainActivity.getString(R.string.your_inf_inperfect));
		return;
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    ToastDialog.showToast(mainActivity,
		    mainActivity.getString(R.string.your_inf_inperfect));
	    return;
	}
	// Department and area come from the fields rather than the views, so they hold the latest
	// picker choice or loaded value. For example, with provinceName "" and cityName "", areaStr is
	// "" and the please-choose-area toast is shown.
	final String hospStr = hospEt.getText().toString().trim();
	String deptStr = deptName;
	final String areaStr = provinceName + cityName;
	if ("".equals(hospStr)) {
	    ToastDialog.showToast(mainActivity,
		    mainActivity.getString(R.string.please_your_hospital));
	    return;
	}
	if ("".equals(deptStr)) {
	    ToastDialog.showToast(mainActivity,
		    mainActivity.getString(R.string.please_your_dept));
	    return;
	}
	if ("".equals(areaStr)) {
	    ToastDialog.showToast(mainActivity,
		    mainActivity.getString(R.string.please_your_area));
	    return;
	}

	//分配并发送线程,进行提交信息
	showProgressDialog("正在保存...");
	// Final copies that the anonymous Runnable can capture; at run time the thread still reads
	// hospEt, addrEt, detail, userInfo and the id fields directly.
	final String nam = name;
	final String se = sex;
	final String em = email;
	final String ph = phone;
	new Thread(new Runnable() {
		
		@Override
		public void run() {
		    // Obtained from the handler so that sendMessage delivers it to handleMessage on the
		    // handler's thread, which is the only place the UI is updated.
		    Message msg = handler.obtainMessage();
		    try {
			JSONObject js = new JSONObject();
			js.put("DoctorId", SharedPreferencesclass.getDoctorId(mainActivity));
		        // Name, hospital and address are URL-encoded as UTF-8 before going into the JSON;
		        // email, phone and the ids are sent as they are.
		        js.put("DoctorName", URLEncoder.encode(nam,"utf-8"));
		        String sex = se;
		        // "女" maps to "0"; any other value, including "" or null, maps to "1".
		        if("女".equals(sex)){
		            sex = "0";
		        } else {
		            sex = "1";
		        }
		        js.put("Sex", sex);
		        js.put("Email", em);
		        js.put("Hospital", URLEncoder.encode(hospEt.getText().toString().trim(),"utf-8"));
		        // The three telephone fields follow the same detail-then-userInfo fallback as the
		        // personal fields.
		        js.put("TelFix", "".equals(detail.getTelFix())?userInfo.getTelFix():detail.getTelFix());
		        js.put("Tel", "".equals(detail.getTel())?userInfo.getTel():detail.getTel());
		        js.put("TelExt", "".equals(detail.getTelExt())?userInfo.getTelExt():detail.getTelExt());
		        js.put("DeptId", deptId);
		        js.put("Phone", ph);
		        js.put("ProvinceId", provinceId);
		        js.put("CityId", cityId);
		        js.put("HospitalAddress", URLEncoder.encode(addrEt.getText().toString().trim(),"utf-8"));

		        DataForApi api = new DataForApi(mainActivity,"UpdateDoctorBaseInfo",js);
		        // A reply of "0" from doPost means a network error. Otherwise the body must parse
		        // as JSON with Code "0" and Msg equal to "Success" ignoring case. A rejected save
		        // carries the server's Msg in obj for the toast.
		        String r = http.doPost(https.url42, api.getNameValueWithSign());
		        if("0".equals(r)){
		    	msg.what = NET_ERROR;
		        } else {
		    	JSONObject jsRt = new JSONObject(r);
		    	if("0".equals(jsRt.getString("Code"))&&
		    		"Success".equalsIgnoreCase(jsRt.getString("Msg"))){
		    	    msg.what = SAVE_INFO_SUCCESS;
		    	} else {
		    	    msg.what = SAVE_INFO_FAIL;
		    	    msg.obj = jsRt.getString("Msg");
		    	}
		        }
		    } catch (Exception e) {
			// Encoding, JSON or missing-key failures, and null reads, all end here with no obj, so
			// the handler shows the generic commit-failed text.
			msg.what = SAVE_INFO_FAIL;
		    }
		    // Exactly one message is sent per run, so the progress dialog is always hidden.
		    handler.sendMessage(msg);
		}
	    }).start();
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment. Every message first hides the progress dialog, and each branch skips UI work once
     * the fragment is no longer added.
     */
    private Handler handler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
	    hideProgressDialog();
	    switch (msg.what) {
	    case NET_ERROR:
		if (isAdded()) {
		    ToastDialog.showToast(mainActivity,
			    mainActivity.getString(R.string.net_error));
		}
		break;

	    case SAVE_INFO_FAIL:
		if (isAdded()) {
		    if (msg.obj != null
			    && !"".equals(msg.obj.toString())) {
			ToastDialog.showToast(mainActivity, msg.obj.toString());
		    } else {
			ToastDialog.showToast(mainActivity,
				mainActivity.getString(R.string.commit_inf_fail));
		    }
		}

		break;
	    case SAVE_INFO_SUCCESS:
		if (isAdded()) {
		    gotoNext();
		}
		break;
	    case LOAD_DOCTOR_INF_SUCCESS:
		if (isAdded()) {
		    showDocInfo();
		}
		    break;
	    // Only the dialog is hidden for this code.
	    case LOAD_DOCTOR_INF_FAIL:

		break;
	    default:
		break;
	    }
	}

    };
    /**
     * Holds the current progress dialog. Each showProgressDialog replaces the reference, and
     * hideProgressDialog dismisses and clears it only while it is showing.
     */
    private CustomDialog mCustomDialog;

    private void showProgressDialog(String message) {
        mCustomDialog = new CustomDialog(mainActivity, message);
        if (mCustomDialog != null) {
            mCustomDialog.show();
        }
    }

    private void hideProgressDialog() {
	if (mCustomDialog != null) {
	    if (mCustomDialog.isShowing()) {
	        mCustomDialog.dismiss();
	        mCustomDialog = null;
	    }
	}
    }

    /**
     * Opens the department picker with DOC_REGIST set to 1; the chosen DeptId and DeptName come
     * back under REQUEST_CODE_DEP.
     */
    private void gotoDept() {
	Intent i = new Intent();
	i.setClass(mainActivity, ChooseDepActivity.class);
	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	i.putExtra("DOC_REGIST", 1);
	startActivityForResult(i, REQUEST_CODE_DEP);
    }

    /**
     * Opens the city picker the same way; province and city ids and names come back under
     * REQUEST_CODE_CITY.
     */
    private void gotoArea() {
	Intent i = new Intent();
	i.setClass(mainActivity, ChooseCityActivity.class);
	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	i.putExtra("DOC_REGIST", 1);
	startActivityForResult(i, REQUEST_CODE_CITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Picker results are applied only for RESULT_OK with non-null data; a missing extra yields
	// null in the matching field.
	switch (requestCode) {
	case REQUEST_CODE_DEP:
	    if (resultCode == Activity.RESULT_OK) {
		if (data == null) {
		    break;
		}
		try {
		    deptId = data.getStringExtra("DeptId");
		    deptName = data.getStringExtra("DeptName");
		    deptTv.setText(deptName);
		} catch (Exception e) {
		}

	    }
	    break;

	case REQUEST_CODE_CITY:
	    if (resultCode == Activity.RESULT_OK) {
		if (data == null) {
		    break;
		}
		try {
		    provinceId = data.getStringExtra("ProvinceId");
		    cityId = data.getStringExtra("CityId");
		    provinceName = data.getStringExtra("ProvinceName");
		    cityName = data.getStringExtra("CityName");
		    areaTv.setText(provinceName + cityName);
		} catch (Exception e) {

		}

	    }
	    break;

	// Returning from either detail screen, whatever its result code, reloads the record and
	// restores the form, hiding the success panel that gotoNext showed.
	case REQUEST_BASIC_INF:
	    loadDoctorInfo();
	    scrollView.setVisibility(View.VISIBLE);
	    comitSusTv.setVisibility(View.GONE);
	    contiSetTv.setVisibility(View.GONE);
	    nextPagLay.setVisibility(View.GONE);
	    tipsTv.setVisibility(View.GONE);
	    break;
	    

	    
	case REQUEST_DEPT_INF:
	    loadDoctorInfo();
	    scrollView.setVisibility(View.VISIBLE);
	    comitSusTv.setVisibility(View.GONE);
	    contiSetTv.setVisibility(View.GONE);
	    nextPagLay.setVisibility(View.GONE);
	    tipsTv.setVisibility(View.GONE);
	    break;

	default:
	    break;
	}
    }

    /**
     * Builds the popup once and reuses it; a visible popup is dismissed and then shown again at
     * the bottom centre of the window. The background drawable together with focusable lets a
     * touch outside close it.
     */
    private void showSexSelectView(View v) {
	if (sexPop != null) {
	    if (sexPop.isShowing()) {
		sexPop.dismiss();
	    }
	}

	if (sexPop == null) {
	    View sexView = LayoutInflater.from(mainActivity).inflate(
		    R.layout.basic_inf_sex_pop_lay, null);
	    sexPop = new PopupWindow(sexView, ViewGroup.LayoutParams.FILL_PARENT,
		    ViewGroup.LayoutParams.WRAP_CONTENT);

	    sexPop.setAnimationStyle(R.style.askServiceTimePopAnima);

	    // 这些为了点击非PopupWindow区域，PopupWindow会消失的，如果没有下面的
	    // 代码的话，你会发现，你点击PopupWindow界面外面PopupWindow是不会消失的
	    sexPop.setBackgroundDrawable(new BitmapDrawable());
	    sexPop.setFocusable(true);

	    sexView.findViewById(R.id.male_btn).setOnClickListener(this);
	    sexView.findViewById(R.id.female_btn).setOnClickListener(this);
	    sexView.findViewById(R.id.sex_cancel_btn).setOnClickListener(this);
	}
	sexPop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Replaces the form with the submitted-for-review panel after a successful save.
     */
    private void gotoNext() {
	scrollView.setVisibility(View.GONE);
	comitSusTv.setVisibility(View.VISIBLE);
	contiSetTv.setVisibility(View.VISIBLE);
	nextPagLay.setVisibility(View.VISIBLE);
	tipsTv.setVisibility(View.VISIBLE);
	tipsTv.setText(getString(R.string.your_personal_inf_waitting_examine));
    }

    /**
     * Writes the current form values and selections back into detail, filling an empty name, sex,
     * email or phone from userInfo, then passes detail to the personal-info screen. Any exception,
     * such as detail being null before the first load, silently skips the navigation.
     */
    private void gotoBasicInf() {
	try {
	    Intent intent = new Intent(mainActivity, DoctorPersonalInf.class);
	    detail.setProvinceId(provinceId);
	    detail.setCityId(cityId);
	    detail.setProvinceName(provinceName);
	    detail.setCityName(cityName);
	    detail.setHospital(hospEt.getText().toString().trim());
	    detail.setDeptId(deptId);
	    detail.setDeptName(deptName);
	    detail.setDoctorName("".equals(detail.getDoctorName())?userInfo.getUserName():detail.getDoctorName());
	    detail.setSex("".equals(detail.getSex())?userInfo.getSex():detail.getSex());
	    detail.setEmail("".equals(detail.getEmail())?userInfo.getEmail():detail.getEmail());
	    detail.setPhone("".equals(detail.getPhone())?userInfo.getMobile():detail.getPhone());
	    detail.setHospitalAddress(addrEt.getText().toString().trim());
	    intent.putExtra("detail", detail);
	    startActivityForResult(intent, REQUEST_BASIC_INF);
	} catch (Exception e) {
	}
    }

    /**
     * Passes detail unchanged, without merging the current form values into it.
     */
    private void gotoDeptInf() {
	try {
	    Intent intent = new Intent(mainActivity, DoctorDeptInf.class);
	    intent.putExtra("detail", detail);
	    startActivityForResult(intent, REQUEST_DEPT_INF);
	} catch (Exception e) {
	}
    }

    /**
     * Replaces detail and userInfo with blank objects on the calling thread before the worker
     * starts. The worker then fetches the profile with a blocking call and afterwards queries the
     * doctor record without a signature, unlike the signed update in saveInfo.
     */
    private void loadDoctorInfo() {
   	showProgressDialog(mainActivity.getString(R.string.now_load));
   	doctorId = SharedPreferencesclass.getDoctorId(mainActivity);
   	detail = new DoctorInfoDetail();
   	userInfo = new UserInfo();
   	new Thread(new Runnable() {

   	    @Override
   	    public void run() {
   		Message msg = handler.obtainMessage();
   		userInfo = getUserInfo();
   		try {
   		    JSONObject js = new JSONObject();
   		    js.put("DoctorId", doctorId);
   		    DataForApi api = new DataForApi(mainActivity,
   			    "QueryDoctorInfo", js);
   		    String r = http.doPost(https.url42,
   			    api.getNameValuePairWithoutSign());

   		    // A non-success reply leaves detail as the blank object, so showDocInfo then shows
   		    // blank values.
   		    if ("0".equals(r)) {
   			msg.what = NET_ERROR;
   		    } else {
   			JSONObject jsRt = new JSONObject(r);
   			if ("0".equals(jsRt.getString("Code"))
   				&& "Success".equals(jsRt.getString("Msg"))) {
   			    Gson gson = new Gson();
   			    detail = gson.fromJson(jsRt.getString("Data"),
   				    DoctorInfoDetail.class);
   			} 
   		    }
   		} catch (Exception e) {
   		    L.e(e.toString());
   		    msg.what = NET_ERROR;
   		}
		// LOAD_DOCTOR_INF_SUCCESS is sent unless a network error or a parse failure occurred. When
		// the reply is not a success, detail is the blank object created before the thread
		// started, or the last value the thread assigned.
		if (msg.what != NET_ERROR) {
		    msg.what = LOAD_DOCTOR_INF_SUCCESS;
		}
   		handler.sendMessage(msg);
   	    }
   	}).start();
       }

	/**
	 * Entry point from the selection listener; every selection triggers a fresh load.
	 */
	@Override
	public void fragmentSelected(Bundle bundle) {
	    // 这里获取信息
	    loadDoctorInfo();
	}
	
	/**
	 * A non-empty stored user id counts as logged in and moves the host to pager 6 with a toast.
	 * Otherwise the host is set to login type 2 with auto-login and pager 9. A host that is not
	 * NewMainActivity makes the cast throw, which is printed and ignored.
	 */
	private void gotoPeihu() {

	    try {
		// 已登陆
		if (!"".equals(ConfigUtils
			.getUserId(this.mainActivity))) {
			((NewMainActivity) (this.mainActivity))
			    .setCurrentPager(6);
		    ToastDialog.showToast(this.mainActivity,
			    "来到兼职陪护");
		} else {
		    ((NewMainActivity) (this.mainActivity))
			    .setLoginType(2);
		    ((NewMainActivity) (this.mainActivity))
			    .setIsAutoLogin(true);
		    ((NewMainActivity) (this.mainActivity))
			    .setCurrentPager(9);
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	
	/**
	 * Called on the loader's worker thread. It posts the "userID" value from the "search"
	 * preferences, defaulting to "", with the stored email and password. Fields are set in order,
	 * so a failure part-way returns a partly filled object; the fields set before the failure are
	 * kept.
	 */
	private UserInfo getUserInfo(){
	    UserInfo userInfo = new UserInfo();
		String userID = mainActivity.getSharedPreferences("search", Activity.MODE_PRIVATE)
			.getString("userID", "");
		
		String url = https.url10;
	        List<NameValuePair> params = new ArrayList<NameValuePair>();
	        params.add(new BasicNameValuePair("perParam.myUserID", userID));

	        try {
	    	String response = http.doPostEx(url, params, SharedPreferencesclass.getEmail(mainActivity), 
	    		SharedPreferencesclass.getPassword(mainActivity),mainActivity);
	    	JSONObject jsRt = new JSONObject(response);
	    	
	    	userInfo.setMobile(jsRt.getJSONObject("perInfo").getString("mobileNum"));
	    	userInfo.setSex(jsRt.getJSONObject("perInfo").getString("sex"));
	    	userInfo.setUserName(jsRt.getJSONObject("perInfo").getString("userName"));
	    	userInfo.setEmail(jsRt.getJSONObject("perInfo").getString("email"));
	    	
	    	String birthday =  jsRt.getJSONObject("perInfo").getString("birthday");
	    	// Keeps only the text before the first space. With no space, indexOf returns -1 and
	    	// substring throws, so birthday, the later fields and the saved user name are skipped.
	    	birthday = birthday.substring(0,birthday.indexOf(" "));
	    	
	    
	    	userInfo.setBirthday(birthday);
	    	userInfo.setDomicile_Name(jsRt.getJSONObject("perInfo").getString("domicile_Name"));
	    	userInfo.setDegreeScript(jsRt.getJSONObject("perInfo").getString("degreeScript"));
	    	userInfo.setLocation_P(jsRt.getJSONObject("perInfo").getString("location_P"));	 
	    	userInfo.setLocation(jsRt.getJSONObject("perInfo").getString("location"));
	    	userInfo.setIntroduction(jsRt.getJSONObject("perInfo").getString("selfDescription"));
	    	//保存user name
	    	SharedPreferencesclass.saveUserName(mainActivity,jsRt.getJSONObject("perInfo").getString("userName"));
	        } catch (Exception e) {
	    	e.printStackTrace();
	        }
		return userInfo;
	}
	
 }
