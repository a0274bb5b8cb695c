/*
 * Edits a résumé's basic information. When the intent's "type" extra is 1, the current values are
 * fetched from the server; they can also arrive as a sticky EventBus event. Either way they are
 * shown in the bound views. Each row opens a picker or a sub-screen whose result is written back
 * into its view. On save, the fields are validated, sent in one POST, and the screen closes on
 * success. The avatar row asks for storage permission, lets the user pick an image, uploads it,
 * and then broadcasts the new avatar and requests a résumé refresh. isChange decides whether
 * leaving asks for confirmation, and uploadFinish blocks a second upload while one is running.
 */
package telnonia.com.cn.my.resume;

import adrian.util.pickerview.TimePickerView;
import adrian.util.pickerview.test.ADPicker;
import adrian.util.pickerview.test.ADTimePicker;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.common.view.SelectCityActivity;
import telnonia.com.cn.company.my.view.CompanyInfoInput;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.my.resume.dao.MyResumeDao;
import telnonia.com.cn.my.resume.event.BasicInfoEvent2;
import telnonia.com.cn.my.resume.model.HeadBean;
import telnonia.com.cn.my.resume.model.ResumeBean;
import telnonia.com.cn.my.user.LoginActivity;
import telnonia.com.cn.my.user.event.LoginEvent;
import telnonia.com.cn.my.user.model.UserBean;
import telnonia.com.cn.utils.CommonArr;
import telnonia.com.cn.utils.DbUtil;
import telnonia.com.cn.utils.DicManager;
import telnonia.com.cn.utils.GlideEngine;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.view.BottomView;
import telnonia.com.cn.view.CommonToastDialog;
import telnonia.com.cn.view.LocationToastDialog;

import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.luck.picture.lib.listener.OnResultCallbackListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历基本信息编辑页面
 */
public class MyResumeEditActivity extends BaseActivity {

  /**
   * Compared with the request code in onRequestPermissionsResult; results carrying this code skip
   * the camera branch there.
   */
  private static final int CODE_FOR_WRITE_PERMISSION = 2;
  private static final int CODE_FOR_READ_PERMISSION = 3;
  /**
   * Request codes for the CompanyInfoInput editor. onActivityResult copies its "content" extra
   * into the name, email or WeChat view. The literals 100, 101 and 102 play the same role for the
   * phone, work-location and hometown screens.
   */
  private static final int USERNAME = 103;
  private static final int EMAIL = 104;
  private static final int WECHAT = 105;
  @BindView(R.id.et_resume_name)
  TextView mCicvName;
  @BindView(R.id.tv_resume_high_education)
  TextView mCicvEdu;
  @BindView(R.id.tv_mobile_check)
  TextView tv_mobile_check;
  @BindView(R.id.tv_sex_man)
  TextView tv_sex_man;

  @BindView(R.id.iv_head)
  ImageView iv_head;
  /**
   * These three views, and bottomView, are assigned each time sendUserImg builds the bottom sheet.
   * The button listeners toggle between the sheet's main panel and its default-avatar panel.
   */
  View example_lay;
  View default_headpic_lay;
  View main_lay;
  BottomView bottomView;
  @BindView(R.id.tv_sex_women)
  TextView tv_sex_women;
  @BindView(R.id.tv_resume_birth_location)
  TextView mBirthLocation;
  @BindView(R.id.tv_resume_birthday)
  TextView mBirthDay;
  @BindView(R.id.et_resume_phone_num)
  TextView mWorkMobile;
  @BindView(R.id.et_resume_email)
  TextView mWorkEmail;
  @BindView(R.id.tv_resume_work_head)
  TextView mWorkHead;
  @BindView(R.id.et_resume_qq)
  TextView mWorkQQ;
  @BindView(R.id.et_work_year)
  TextView mWorkYear;
  @BindView(R.id.tv_resume_work_location)
  TextView mWorkLocation;

  /**
   * One shared picker instance serves the job-title, start-year and education rows, and the back
   * handlers dismiss it.
   */
  private ADPicker mADPickre = ADPicker.getInstance();
  /**
   * A new time picker is created on every birthday tap, so this is null until the first tap.
   */
  private ADTimePicker mADTimePickre;
  /**
   * Label lists paired with value lists, filled side by side in initData so that index i of one
   * matches index i of the other.
   */
  private ArrayList<String> sexDatas = new ArrayList<>();
  private ArrayList<String> sexIdDatas = new ArrayList<>();
  private ArrayList<String> raceDatas = new ArrayList<>();
  private ArrayList<String> raceIdDatas = new ArrayList<>();
  private ArrayList<String> degreeDatas = new ArrayList<>();
  private ArrayList<String> degreeIdDatas = new ArrayList<>();
  private ArrayList<String> workExpDatas = new ArrayList<>();
  private ArrayList<String> workExpIdDatas = new ArrayList<>();
  private ArrayList<String> maritalStatusDatas = new ArrayList<>();
  private ArrayList<String> maritalStatusIdDatas = new ArrayList<>();
  private ArrayList<String> eduDatas = new ArrayList<>();
  private ArrayList<String> eduIdDatas = new ArrayList<>();
  private ArrayList<String> workStatusList = new ArrayList<>();
  private ArrayList<String> headStatus = new ArrayList<>();
  private ArrayList<String> licencesLevel = new ArrayList<>();
  /**
   * Filled in initData with the current year and the 60 years before it, newest first: 61 entries,
   * from Y down to Y-60.
   */
  private ArrayList<String> years = new ArrayList<>();
  private ArrayList<String> yearIds = new ArrayList<>();
  private String perName = "";
  private String sex = "";
  private String workPlace = "";
  /**
   * The ids behind the displayed city names. These ids, not the names, are sent as "location" and
   * "hometown" on save, and they are passed to the city screen to preselect the current choice.
   */
  private String workPlaceID = "";
  private String hometown = "";
  private String hometownID = "";
  /**
   * Despite the name, this holds the education label shown in mCicvEdu. The id is looked up from
   * the view's text at save time.
   */
  private String degreeID = "";
  private String birthday = "";
  private String workedYear = "";
  private String mobileNum = "";
  private String email = "";
  private String qq = "";
  private String workStatus = "";
  private String workHead = "";
  private String hint = "";
  /**
   * Set to true by the picker callbacks and by the city results. While true, back and the back
   * button show the confirm dialog instead of finishing.
   */
  private boolean isChange = false;
  /**
   * Taken from the launching intent; a value of 1 triggers loadData.
   */
  private int type = 0;
  /**
   * A value of 1 means the phone is bound. It decides which extra the phone editor receives.
   */
  private int mobileCheck = 0;
  /**
   * False from the start of an upload until a callback or the missing-file branch resets it. While
   * false, the avatar row only shows a toast.
   */
  private boolean uploadFinish = true;
  /**
   * When location is non-empty, both values are passed to the city screen. In onActivityResult, a
   * chosen work-place id equal to location gets the city icon.
   */
  private String location = "";
  private String locationName = "";
  /**
   * Kept as fields so their own button callbacks and onDestroy can dismiss them.
   */
  private CommonToastDialog commonToastDialog;
  private LocationToastDialog locationToastDialog;

  /**
   * 摄像头权限获取
   */
  private void getCamara() {
    // Both callbacks dismiss the explanation dialog that sendUserImg shows before the request,
    // whether the permission was granted or not.
    XXPermissions.with(mContext)
        .permission(Manifest.permission.CAMERA)
        .request(new OnPermissionCallback() {
          @Override
          public void onGranted(List<String> permissions, boolean all) {
            if (all) {
              openCamear();
            } else {
              ToastDialog.showToast(mContext, "获取部分权限成功，但部分权限未正常授予");
            }
            if (locationToastDialog != null) {
              locationToastDialog.dismiss();
            }
          }

          @Override
          public void onDenied(List<String> permissions, boolean never) {
            if (never) {
              ToastDialog.showToast(mContext, "被永久拒绝授权，请手动授予相机权限");
              // After a permanent denial the user is sent to the permission settings screen,
              // because the system will no longer prompt.
              XXPermissions.startPermissionActivity(mContext, permissions);
            } else {
              ToastDialog.showToast(mContext, "获取相机权限失败");
            }
            if (locationToastDialog != null) {
              locationToastDialog.dismiss();
            }
          }
        });
  }

  /**
   * 存储权限获取
   */
  private void getImg() {
    // On a full grant the gallery opens directly. A partial grant does nothing, and a denial only
    // shows a toast or opens settings.
    XXPermissions.with(mContext)
        .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
        .request(new OnPermissionCallback() {
          @Override
          public void onGranted(List<String> permissions, boolean all) {
            if (all) {
              toGallery();
            }
          }

          @Override
          public void onDenied(List<String> permissions, boolean never) {
            if (never) {
              ToastDialog.showToast(mContext, "被永久拒绝授权，请手动授予存储权限");
              XXPermissions.startPermissionActivity(mContext, permissions);
            } else {
              ToastDialog.showToast(mContext, "获取存储权限失败");
            }
          }
        });
  }

  @Override
  protected void initData() {
    // The year is read in the GMT+8 zone, so the year list follows that zone's calendar rather
    // than the device's.
    Time mtime = new Time("GMT+8");
    mtime.setToNow();
    int year = mtime.year;
    for (int i = year; i >= year - 60; i--) {
      years.add(i + "");
    }
    for (int i = 0; i < CommonArr.sex.length; i++) {
      sexDatas.add(CommonArr.sex[i]);
      sexIdDatas.add(CommonArr.sex_value[i]);
    }
    for (int i = 0; i < CommonArr.statue.length; i++) {
      workStatusList.add(CommonArr.statue[i]);
    }
    // Each getHead() row holds a value and a label; column 1 is the label shown by the job-title
    // picker. savaInfo maps the chosen label back to an id with DicManager.getHeadId.
    for (int i = 0; i < CommonArr.getHead().length; i++) {
      headStatus.add(CommonArr.getHead()[i][1]);
    }
    for (int i = 0; i < CommonArr.degree.length; i++) {
      degreeDatas.add(CommonArr.degree[i]);
      degreeIdDatas.add(CommonArr.degree_value[i]);
    }
    // This resource array, not CommonArr.degree, supplies the education picker's options.
    List<String> educations_level = Arrays.asList(getResources().getStringArray(R.array.edu_level));
    eduDatas.addAll(educations_level);
    type = getIntent().getIntExtra("type", 0);
    if (type == 1) {
      loadData();
    }
  }

  @Override
  protected void initView() {
    // With adjust-resize, the layout shrinks when the keyboard opens instead of being covered.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    setContentView(R.layout.layout_resume_basic_info_ui);
    ButterKnife.bind(this);
    //活动注册Eventbus
    EventBus.getDefault().register(this);
    mWorkEmail
        .setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
  }

  @Override
  protected void initListener() {
  }

  /**
   * One handler serves every clickable row; it switches on the id of the clicked view.
   */
  @OnClick({R.id.ll_resume_name, R.id.ll_resume_high_education, R.id.ll_resume_birth_location
      , R.id.ll_resume_birthday, R.id.ll_resume_phone_num, R.id.ll_resume_email,
      R.id.ll_resume_work_head, R.id.ll_resume_work_location, R.id.cicv_resume_work_exp,
      R.id.ll_resume_qq, R.id.ll_resume_head, R.id.tv_commit, R.id.tv_back, R.id.tv_sex_man
      , R.id.tv_sex_women})
  public void click(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.tv_commit://保存信息
        savaInfo();
        break;
      case R.id.tv_back://页面返回
        // Open pickers are closed first, so no popup is left on screen when the dialog appears or
        // the activity finishes.
        if (mADPickre != null) {
          mADPickre.dismiss();
        }
        if (mADTimePickre != null) {
          mADTimePickre.dismiss();
        }

        if (isChange) {
          showToastDialog();
        } else {
          finish();
        }
        break;
      case R.id.ll_resume_work_head://职称
        // Only the label is stored in the view. savaInfo converts the view's text back into the
        // jobTitle id.
        mADPickre.showPicker(mWorkHead, mContext, headStatus, null, new ADPicker.OnResultListener() {
          @Override
          public void getResult(String result) {
            isChange = true;
            mWorkHead.setText(result);
          }
        });
        break;
      case R.id.cicv_resume_work_exp://开始工作年份
        mADPickre.showPicker(mWorkYear, mContext, years, null, new ADPicker.OnResultListener() {
          @Override
          public void getResult(String result) {
            isChange = true;
            mWorkYear.setText(result);
          }
        });
        break;
      case R.id.ll_resume_work_location://工作地点
        // The "modle" extra is passed as "3" to both city requests. The result returns "name" and
        // "id" under request code 101.
        intent = new Intent(mContext, SelectCityActivity.class);
        intent.putExtra("modle", "3");
        intent.putExtra("cityId", workPlaceID);
        // The located city is offered only when one has been stored.
        if (!TextUtils.isEmpty(location)) {
          intent.putExtra("locationCityId", location);
          intent.putExtra("locationName", locationName);
        }
        startActivityForResult(intent, 101);
        break;
      case R.id.ll_resume_birth_location://户籍
        intent = new Intent(mContext, SelectCityActivity.class);
        intent.putExtra("modle", "3");
        intent.putExtra("cityId", hometownID);
        startActivityForResult(intent, 102);
        break;
      case R.id.tv_sex_man://男
        // The sex codes "1" and "2" are sent unchanged as the "sex" parameter. These taps update
        // the selection state but leave isChange untouched.
        sex = "1";
        tv_sex_women.setSelected(false);
        tv_sex_man.setSelected(true);
        break;
      case R.id.tv_sex_women://女
        sex = "2";
        tv_sex_women.setSelected(true);
        tv_sex_man.setSelected(false);
        break;
      case R.id.ll_resume_head:
        // The avatar row is ignored while an upload is still running.
        if (uploadFinish) {
          // If storage access is already granted, the request runs straight away. Otherwise an
          // explanation dialog comes first: its confirm button dismisses it and then requests, and
          // its cancel button only dismisses.
          if (XXPermissions.isGranted(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            getImg();
          } else {
            commonToastDialog = new CommonToastDialog(mContext, "温馨提示",
                "存储权限使用说明:用于选取图片上传头像", "去授权", "取消");
            commonToastDialog.setClickListenerInterface(new CommonToastDialog.ClickListenerInterface() {
              @Override
              public void doConfirm() {
                if (commonToastDialog != null) {
                  commonToastDialog.dismiss();
                }
                getImg();
              }

              @Override
              public void doCancel() {
                if (commonToastDialog != null) {
                  commonToastDialog.dismiss();
                }
              }
            });
            commonToastDialog.show();
          }
        } else {
          ToastDialog.showToast(MyResumeEditActivity.this,
              "头像正在上传中,请勿重复操作");
        }

        break;
      case R.id.ll_resume_birthday://出生日期
        // The chosen date string goes into mBirthDay. isInviled later parses it with the
        // yyyy-MM-dd pattern, and it is sent as "birthday".
        mADTimePickre = new ADTimePicker(mBirthDay, TimePickerView.Type.YEAR_MONTH_DAY, mContext, false, true,
            new ADTimePicker.ResultCallback() {
              @Override
              public void getResult(String result) {
                mBirthDay.setText(result);
                isChange = true;
              }

              @Override
              public void getNowResult(String result) {

              }
            });
        break;
      case R.id.ll_resume_phone_num:
        intent = new Intent(this, EditInputActivity.class);
        String phone = mWorkMobile.getText().toString().trim();
        // A bound number is passed in for editing; otherwise the editor is told where it was
        // opened from. The edited number returns in the "phone" extra under request code 100.
        if (mobileCheck == 1) {
          intent.putExtra("phone", phone);
        } else {
          intent.putExtra("from", 1);
        }
        startActivityForResult(intent, 100);
        break;
      case R.id.ll_resume_name://姓名
        intent = new Intent(mContext, CompanyInfoInput.class);
        intent.putExtra("content", mCicvName.getText().toString());
        intent.putExtra("title", "姓名");
        // The length extra caps input in the editor: 16 for the name, 50 for email and 30 for
        // WeChat. The email TextView itself is also filtered to 50 in initView.
        intent.putExtra("length", 16);
        startActivityForResult(intent, USERNAME);
        break;
      case R.id.ll_resume_email://邮箱
        intent = new Intent(mContext, CompanyInfoInput.class);
        intent.putExtra("content", mWorkEmail.getText().toString());
        intent.putExtra("title", "邮箱");
        intent.putExtra("length", 50);
        startActivityForResult(intent, EMAIL);
        break;
      case R.id.ll_resume_qq://微信号
        intent = new Intent(mContext, CompanyInfoInput.class);
        intent.putExtra("content", mWorkQQ.getText().toString());
        intent.putExtra("title", "微信");
        intent.putExtra("length", 30);
        startActivityForResult(intent, WECHAT);
        break;
      case R.id.ll_resume_high_education://最高学历
        // Opens the shared picker with the edu_level options; showPopupView writes the result to
        // the education row.
        showPopupView(mCicvEdu, R.id.ll_resume_high_education, eduDatas);
        break;
    }

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The pickers are closed and the confirm dialog is shown. When the dialog appears the key is
    // consumed; otherwise the default back handling proceeds.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (mADPickre != null) {
        mADPickre.dismiss();
      }
      if (mADTimePickre != null) {
        mADTimePickre.dismiss();
      }
      if (isChange) {
        showToastDialog();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * viewId tells which row opened the picker. Only the education row is handled, and it stores the
   * chosen label in both the view and degreeID.
   */
  private void showPopupView(final View v, final int viewId, ArrayList<String> data) {
    mADPickre.showPicker(v, mContext, data, null, new ADPicker.OnResultListener() {
      @Override
      public void getResult(String result) {
        if (viewId == R.id.ll_resume_high_education) {// 高学历
          isChange = true;
          mCicvEdu.setText(result);
          degreeID = result;
        }
      }
    });
  }

  /**
   * 刷新简历
   */
  private void updateResume() {
    // The résumé id comes from SharedPreferences. Both callbacks are empty, so the refresh result
    // is not reported.
    HashMap<String, String> mMap = new HashMap<>();
    mMap.put("resId", SpUtil.getInstance().get("resid", "") + "");
    MyResumeDao.updateResume(HttpNet.GET, "https://app.jobsite.example/new/user/resume/refresh/by/resId", mMap, new BaseCallBack() {
      @Override
      public void success(Object result) {
      }

      @Override
      public void failed(Object object) {
      }
    });
  }

  /**
   * 上传头像
   */
  public void uploadHead(String imgurl) {
    // Uploads the image at this local path as a multipart "uploadFile" part, then updates the
    // stored avatar URL and notifies listeners.
    File file = new File(imgurl);
    // If the file is missing, the flag is reset and a failure toast is shown without any request.
    if (file.exists()) {
      Map<String, File> params = new HashMap<String, File>();
      if (params.size() == 0) {
        params.put("uploadFile", file);
      } else {
        params.clear();
        params.put("uploadFile", file);
      }
      // This is set false before the request. The failure callback and the success callback each
      // restore it.
      uploadFinish = false;
      // The user id is read from SharedPreferences and sent both as a form field and in the query
      // string. The content type and file name are fixed values.
      HashMap<String, Object> mMap = new HashMap<>();
      mMap.put("userId", SpUtil.getInstance().get("myuserid", "") + "");
      mMap.put("uploadFileContentType", "JPEG");
      mMap.put("uploadFileFileName", "img1");
      String mUrl = "https://www.jobsite.example/personal/center/mobileUploadPhoto.do?method=newUploadPhoto&userId=" + SpUtil.getInstance().get("myuserid", "");
      MyResumeDao.uploadHeadFile(mUrl, mMap, params, new BaseCallBack() {
        @Override
        public void failed(Object result) {
          uploadFinish = true;
          ToastDialog.showToast(UIUtils.getContext(), result.toString());
        }

        @Override
        public void success(Object result) {
          uploadFinish = true;
          try {
            // An Exception delivered as the result is rethrown into the catch below, which only
            // prints it.
            if (result instanceof Exception) {
              throw new RuntimeException(result.toString());
            }
            HeadBean mheadBean = (HeadBean) result;
            if (mheadBean != null) {
              // A "500" code carries a server message, which is shown; nothing is stored.
              if ("500".equals(mheadBean.getCode())) {
                uploadFinish = true;
                ToastDialog.showToast(UIUtils.getContext(), mheadBean.getMsg());
              } else {
                // The new URL is saved first, and the UserBean is then built from
                // SharedPreferences. Listeners of LoginEvent.Login therefore receive the new image
                // and the stored name.
                String headurl = mheadBean.getUrlImge();
                //更新头像，更新sp中的值,刷新UI
                SpUtil.getInstance().put("imageurl", headurl);
                UserBean mUserBean = new UserBean();
                mUserBean.setImageUrl((String) SpUtil.getInstance().get("imageurl", ""));
                mUserBean.setPerName((String) SpUtil.getInstance().get("pername", ""));
                EventBus.getDefault().post(new LoginEvent.Login(mUserBean));
                //更新头像成功后刷新简历
                uploadFinish = true;
                updateResume();
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    } else {
      uploadFinish = true;
      ToastDialog.showToast(UIUtils.getContext(), "图片上传失败");
    }
  }

  /**
   * 加载基本信息
   */
  private void loadData() {
    HashMap<String, String> mMap = new HashMap<>();
    mMap.put("resId", SpUtil.getInstance().get("resid", "") + "");
    // The résumé id comes from SharedPreferences. A null result means the server was not reached,
    // and a "500" code shows the server message. Any other code fills the views through
    // updataInfo; exceptions such as a failed cast are only printed.
    MyResumeDao.getResumeInfo(0, "https://app.jobsite.example/new/user/resume/detail", mMap, new BaseCallBack() {
      @Override
      public void failed(Object result) {
      }

      @Override
      public void success(Object result) {
        if (result != null) {
          try {
            ResumeBean mBasicBean = (ResumeBean) result;
            ResumeBean.DataBean mData = mBasicBean.getData();
            if ("500".equals(mBasicBean.getCode())) {
              ToastDialog.showToast(mContext, mBasicBean.getMsg());
            } else {
              updataInfo(mData);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
        }
      }
    });

  }

  /**
   * 展示基本信息
   */
  private void updataInfo(ResumeBean.DataBean mbasicBean) {
    // A sex value of 1 selects male and 2 selects female; any other value, such as 0, falls back
    // to male. The sex also picks the placeholder avatar shown while the photo loads.
    perName = mbasicBean.getPerName();
    if (mbasicBean.getSex() == 1) {
      sex = CommonArr.sex_value[0];
      tv_sex_women.setSelected(false);
      tv_sex_man.setSelected(true);
      ImageUtils.setImage(mContext,mbasicBean.getPhotoName(),iv_head,R.drawable.icon_user_default);
    } else if (mbasicBean.getSex() == 2) {
      sex = CommonArr.sex_value[1];
      tv_sex_women.setSelected(true);
      tv_sex_man.setSelected(false);
      ImageUtils.setImage(mContext,mbasicBean.getPhotoName(),iv_head,R.drawable.icon_user_default_women);
    } else {
      sex = CommonArr.sex_value[0];
      tv_sex_women.setSelected(false);
      tv_sex_man.setSelected(true);
      ImageUtils.setImage(mContext,mbasicBean.getPhotoName(),iv_head,R.drawable.icon_user_default);
    }
    hometownID = mbasicBean.getHometown();
    hometown = mbasicBean.getHometownName();
    // The degree id is turned into its display name, which is what the education view shows.
    degreeID = DicManager.getDegreeName(mbasicBean.getDegreeId() + "", 0);
    birthday = mbasicBean.getBirthday();
    // An empty birthday, or the placeholder value shown here, leaves the field blank, so
    // validation makes the user pick a real date.
    if ("".equals(birthday) || "1900-01-01".equals(birthday)) {
      birthday = "";
    }
    // The job-title id is converted to its label for display; savaInfo reverses this.
    workHead = DicManager.getHead(mbasicBean.getJobTitle(), 0);
    workedYear = mbasicBean.getCheckedInYear();
    workPlace = mbasicBean.getLocationName();
    workPlaceID = mbasicBean.getLocation();
    qq = mbasicBean.getImNum();
    workStatus = mbasicBean.getJobStatus();
    // A null year clears the view. A "0" leaves the view untouched, and any other value is shown.
    if (workedYear != null) {
      if (!workedYear.equals("0")) {
        mWorkYear.setText(workedYear);
      }
    } else {
      mWorkYear.setText("");
    }
    mobileCheck = mbasicBean.getMobileCheck();
    //手机号状态校验
    if (mbasicBean.getMobileCheck() == 1) {
      tv_mobile_check.setText("已绑定");
    } else {
      tv_mobile_check.setText("未绑定");
    }
    mobileNum = mbasicBean.getMobileNum();
    email = mbasicBean.getEmail();
    mCicvName.setText(perName);
    mCicvEdu.setText(degreeID);
    mBirthLocation.setText(hometown);
    mBirthDay.setText(birthday);
    mWorkMobile.setText(mobileNum);
    mWorkEmail.setText(email);
    mWorkLocation.setText(workPlace);
    mWorkHead.setText(workHead);
    mWorkQQ.setText(qq);
  }

  /**
   * 保存信息
   */
  private void savaInfo() {
    // Validation runs before the progress dialog, so a failed check shows only its toast.
    if (!isInviled()) {
      return;
    }
    showAlertDialog();
    perName = mCicvName.getText().toString().trim();
    workedYear = mWorkYear.getText().toString().trim();
    mobileNum = mWorkMobile.getText().toString().trim();
    email = mWorkEmail.getText().toString().trim();
    hometown = mBirthLocation.getText().toString().trim();
    // This value is not put into the request; the "location" parameter takes workPlaceID, which
    // the city result or the loaded data sets.
    workPlace = DbUtil.getsearchcityId(mWorkLocation.getText().toString().trim());
    qq = mWorkQQ.getText().toString().trim();
    workHead = DicManager
        .getHeadId(mWorkHead.getText().toString().trim(), 0);
    // The request body is built from the current view texts and the stored ids, not from this
    // bean.
    ResumeBean.DataBean mBasicBean = new ResumeBean.DataBean();
    HashMap<String, String> mMap = new HashMap<>();
    mMap.put("resId", SpUtil.getInstance().get("resid", "").toString());
    mMap.put("perName", mCicvName.getText().toString().trim());
    mMap.put("jobTitle", workHead);
    String licenceSttaus = DicManager.getJiaZhaoId(mWorkHead.getText().toString().trim() + "", 0);
    mMap.put("sex", sex);
    mMap.put("hometown", hometownID);
    mMap.put("location", workPlaceID);
    // The education label in the view is mapped back to its degree id here.
    mMap.put("degreeId", DicManager.getDegreeId(mCicvEdu.getText().toString().trim() + "", 0));
    mMap.put("birthday", mBirthDay.getText().toString().trim());
    mMap.put("checkedInYear", workedYear);
    mMap.put("mobileNum", mWorkMobile.getText().toString().trim());
    mMap.put("email", mWorkEmail.getText().toString().trim());
    mMap.put("imNum", qq);
    MyResumeDao.saveBasic(HttpNetNew.POST, "https://app.jobsite.example/new/user/resume/base/save", mMap, new BaseCallBack() {
      @Override
      public void failed(Object result) {
        // Every outcome of the request dismisses the progress dialog before anything else.
        dismissDialog();
        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
      }

      @Override
      public void success(Object result) {
        dismissDialog();
        if (result != null) {
          try {
            // An Exception delivered as the result means the request failed.
            if (result instanceof Exception) {
              ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
              return;
            }
            JSONObject mJB = new JSONObject(result.toString());
            Object code = mJB.get("code");
            // A "500" code shows the message and keeps the screen open. A "520" code shows the
            // message, opens LoginActivity and closes this screen. Any other code falls through to
            // the lines after the try.
            if ("500".equals(code)) {
              ToastDialog.showToast(mContext, (String) mJB.get("msg"));
              return;
            } else if ("520".equals(code)) {
              ToastDialog.showToast(mContext, (String) mJB.get("msg"));
              Intent mLUInt = new Intent(mContext, LoginActivity.class);
              startActivity(mLUInt);
              finish();
              return;
            }
          } catch (JSONException e) {
            // After a JSONException the toast is shown, and execution still continues to the
            // store-and-finish lines below.
            e.printStackTrace();
            ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
          }
          // The saved name is stored so that later avatar updates build their UserBean with it.
          SpUtil.getInstance().put("pername", mCicvName.getText().toString().trim());
          finish();
        } else {
          ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
        }
      }
    });
  }

  /**
   * Builds and shows the avatar bottom sheet. The camera button explains the permission if it is
   * not yet granted, requests it and closes the sheet. The album button only closes the sheet. The
   * personality and tv_cancel buttons switch between the default-avatar panel and the main panels,
   * and cancel closes the sheet.
   */
  private void sendUserImg() {
    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_person_headpic, null);
    bottomView = new BottomView(this, view);
    example_lay = bottomView.getView().findViewById(R.id.example_lay);
    default_headpic_lay = bottomView.getView().findViewById(R.id.default_headpic_lay);
    main_lay = bottomView.getView().findViewById(R.id.main_lay);

    View fromCameraBtn = bottomView.getView().findViewById(R.id.from_camera_btn);
    fromCameraBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!XXPermissions.isGranted(mContext, Manifest.permission.CAMERA)) {
          locationToastDialog = new LocationToastDialog(mContext,
              "相机权限使用说明", "用于拍照上传头像照片");
          locationToastDialog.show();
        }
        getCamara();
        bottomView.dismiss();
      }
    });
    View fromAlbumBtn = bottomView.getView().findViewById(R.id.from_album_btn);
    fromAlbumBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        bottomView.dismiss();
      }
    });

    View PersonalityBtn = bottomView.getView().findViewById(R.id.personality_btn);
    PersonalityBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        default_headpic_lay.setVisibility(View.VISIBLE);
        main_lay.setVisibility(View.GONE);
        example_lay.setVisibility(View.GONE);
      }
    });

    View cancelBtn = bottomView.getView().findViewById(R.id.tv_cancel);
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        default_headpic_lay.setVisibility(View.GONE);
        main_lay.setVisibility(View.VISIBLE);
        example_lay.setVisibility(View.VISIBLE);
      }
    });


    View cancel = bottomView.getView().findViewById(R.id.cancel);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (bottomView != null) {
          bottomView.dismiss();
        }
      }
    });
    bottomView.showAtBottom();
  }

  /**
   * Receives basic info posted as a sticky event and fills the views. Removing the event stops it
   * from reaching this screen again on a later registration.
   */
  @Subscribe(sticky = true)
  public void onEduGet(BasicInfoEvent2.BasicEvent2 event) {
    updataInfo(event.mbasicBean);
    //移除掉黏性事件
    EventBus.getDefault().removeStickyEvent(event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A null intent, as after a cancel with no data, is ignored; only RESULT_OK results are
    // applied.
    if (data == null) {
      return;
    }
    if (resultCode == RESULT_OK) {
      String name = "";
      switch (requestCode) {
        case USERNAME://姓名
          name = data.getStringExtra("content");
          mCicvName.setText(name);
          break;
        case EMAIL://邮箱
          name = data.getStringExtra("content");
          mWorkEmail.setText(name);
          break;
        case WECHAT://微信号
          name = data.getStringExtra("content");
          mWorkQQ.setText(name);
          break;
        case 100:
          String mobile = data.getStringExtra("phone");
          mWorkMobile.setText(mobile);
          break;
        case 101:
          // This local variable shadows the field, which is why the comparison below uses
          // this.location.
          String location = data.getStringExtra("name");
          isChange = true;
          workPlaceID = data.getStringExtra("id");
          mWorkLocation.setText(location);
          // Choosing the located city draws the city icon to the left of the text; any other city
          // clears the icon.
          if (this.location.equals(workPlaceID)) {
            Util.setDrowableLeft(mContext, mWorkLocation, R.drawable.ic_city_topic);
          } else {
            Util.setDrowableNull(mWorkLocation);
          }
          break;
        case 102:
          String hometown = data.getStringExtra("name");
          isChange = true;
          hometownID = data.getStringExtra("id");
          mBirthLocation.setText(hometown);
          break;
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An empty permissions array, delivered when a request is interrupted, is ignored.
    if (permissions.length == 0) {
      return;
    }
    if (requestCode != CODE_FOR_WRITE_PERMISSION) {
      // For request codes other than CODE_FOR_WRITE_PERMISSION, the camera opens when write
      // storage and camera are the first two permissions listed; otherwise a toast asks for both.
      if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissions[1].equals(Manifest.permission.CAMERA)) {
        openCamear();
      } else {
        ToastDialog.showToast(this, "请打开相机权限和存储权限");
      }
    }
  }

  private void openCamear() {
    // Opens the camera for a single square image. Each result goes to the preview and then to
    // uploadHead.
    PictureSelector.create(MyResumeEditActivity.this)
        .openCamera(PictureMimeType.ofImage())
        .maxSelectNum(1)
        .isCamera(true)
        .withAspectRatio(1, 1)
        .imageEngine(GlideEngine.createGlideEngine())
        .forResult(new OnResultCallbackListener<LocalMedia>() {
          @Override
          public void onResult(List<LocalMedia> result) {
            for (LocalMedia media : result) {
              String mimgPath = "";
              // The compressed copy is used when one exists, otherwise the original path. A path
              // containing "content" is resolved to a file path through the content resolver,
              // because uploadHead needs a real File.
              if (media.isCompressed()) {
                mimgPath = media.getCompressPath();
                if (mimgPath.contains("content")) {
                  mimgPath = Util.getFilePathFromContentUri(Uri.parse(mimgPath), getContentResolver());
                }
              } else {
                mimgPath = media.getPath();
                if (mimgPath.contains("content")) {
                  mimgPath = Util.getFilePathFromContentUri(Uri.parse(mimgPath), getContentResolver());
                }
              }
              // The drawable is decoded straight from the file path, so the preview shows before
              // the upload completes.
              iv_head.setImageDrawable(new BitmapDrawable(mimgPath));
              uploadHead(mimgPath);
            }
          }

          @Override
          public void onCancel() {
          }
        });
  }

  public static Date strToDate(String strDate) {
    // The parse starts at position 0. On text the pattern cannot match, SimpleDateFormat.parse
    // with a ParsePosition returns null instead of throwing.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    ParsePosition pos = new ParsePosition(0);
    return format.parse(strDate, pos);
  }

  private boolean isInviled() {
    // Checks run in order, and the first failure shows its toast and returns false. Every required
    // field is checked for emptiness before the date, phone and email formats are checked.
    if (TextUtils.isEmpty(mCicvName.getText().toString().trim())) {
      ToastDialog.showToast(mContext, "姓名不能为空！");
      return false;
    }
    if (TextUtils.isEmpty(mBirthDay.getText().toString().trim())) {
      ToastDialog.showToast(mContext, "出生日期不能为空！");
      return false;
    }
    if (TextUtils.isEmpty(mCicvEdu.getText().toString().trim())) {
      ToastDialog.showToast(mContext, "最高学历不能为空！");
      return false;
    }
    if (TextUtils.isEmpty(mWorkYear.getText().toString().trim())) {
      ToastDialog.showToast(mContext, "开始工作年份不能为空！");
      return false;
    }
    if (TextUtils.isEmpty(mWorkHead.getText().toString().trim())) {
      ToastDialog.showToast(mContext, "职称不能为空！");
      return false;
    }
    if (TextUtils.isEmpty(mWorkLocation.getText().toString().trim())) {
      ToastDialog.showToast(mContext, "现工作地不能为空！");
      return false;
    }
    if (TextUtils.isEmpty(mBirthLocation.getText().toString().trim())) {
      ToastDialog.showToast(mContext, "户籍不能为空！");
      return false;
    }
    if (TextUtils.isEmpty(mWorkMobile.getText().toString().trim())) {
      ToastDialog.showToast(mContext, "手机不能为空！");
      return false;
    }
    if (TextUtils.isEmpty(mWorkEmail.getText().toString().trim())) {
      ToastDialog.showToast(mContext, "邮箱不能为空！");
      return false;
    }
    // Today is formatted and parsed back, so it becomes midnight and compares by day. A birthday
    // equal to today passes, because before is strict; one day later fails.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String date = sdf.format(System.currentTimeMillis());
    Date currentDate = strToDate(date);
    if (currentDate.before(strToDate(mBirthDay.getText().toString().trim()))) {
      ToastDialog.showToast(mContext, "出生日期不能大于当前日期");
      return false;
    }
    if (!Util.isMobileValid(mWorkMobile.getText().toString().trim())) {
      ToastDialog.showToast(mContext, "手机号码格式不正确！");
      return false;
    }
    if (!Util.isEmail(mWorkEmail.getText().toString().trim())) {
      ToastDialog.showToast(mContext, "邮箱格式不正确！");
      return false;
    }
    return true;
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregistering matches the registration in initView. The dialogs are dismissed and cleared so
    // they do not outlive the activity.
    EventBus.getDefault().unregister(this);
    if (locationToastDialog != null) {
      locationToastDialog.dismiss();
      locationToastDialog = null;
    }
    if (commonToastDialog != null) {
      commonToastDialog.dismiss();
      commonToastDialog = null;
    }
  }

  /**
   * 打开相册选择图片
   */
  private void toGallery() {
    // Opens the gallery for a single square image, with GIFs excluded and a camera tile allowed.
    // Each result goes through the same path handling, preview and upload as in openCamear.
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())
        .maxSelectNum(1)
        .isGif(false)
        .isCamera(true)
        .withAspectRatio(1, 1)
        .imageEngine(GlideEngine.createGlideEngine())
        .forResult(new OnResultCallbackListener<LocalMedia>() {
          @Override
          public void onResult(List<LocalMedia> result) {
            for (LocalMedia media : result) {
              String mimgPath = "";
              if (media.isCompressed()) {
                mimgPath = media.getCompressPath();
                if (mimgPath.contains("content")) {
                  mimgPath = Util.getFilePathFromContentUri(Uri.parse(mimgPath), getContentResolver());
                }
              } else {
                mimgPath = media.getPath();
                if (mimgPath.contains("content")) {
                  mimgPath = Util.getFilePathFromContentUri(Uri.parse(mimgPath), getContentResolver());
                }
              }
              iv_head.setImageDrawable(new BitmapDrawable(mimgPath));
              uploadHead(mimgPath);
            }
          }

          @Override
          public void onCancel() {
          }
        });
  }
}
