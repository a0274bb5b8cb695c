/*
 * Holds shared integer codes used as request codes, result codes and message identifiers, plus a
 * page size and a few string keys. Values are not unique across the class: several names share a
 * number. Code that matches on the integer alone cannot tell those names apart, and two such names
 * cannot both appear as case labels in one switch.
 */
package telnonia.com.cn.utils;

public class CodeUtil
{
    public static final int IMAGE_REQUEST_CODE = 1000;
    public static final int CAMERA_REQUEST_CODE = 1001;
    public static final int REQUESTCODE_CUTTING = 1002;
    public static final int EDIT_NAME_RETURN = 1003;
    public static final int LOAD_PAGE = 1004;
    public static final int SEE_BEFORE = 1005;
    public static final int CHANGE_MOBILE = 1007;
    public static final int CHANGE_ADRESS = 1008;
    public static final int IS_PAY_BY_ZHIFUBAO = 1021;
    public static final int NORMAL_QUERY = 1201;
    public static final int GET_ORDER_INFO = 10;
    public static final int CITYS_CODE = 1992;
    public static final int Time = 11;
    public static final int HUANYOU_RETURN = 1109;
    /**
     * Same value as Time, 11.
     */
    public static final int DEPOSET = 11;
    public static final int SELECT_ADRESS_CODE = 1015;        //预约页面请求  选择位置
    public static final int MAPPOI = 1016;        //位置选择的标签
    /**
     * Same value as LOAD_PAGE, 1004.
     */
    public static final int Register_and_FindPwd_Code = 1004;            //从注册页面进入看了安全保护并返回请求
    /**
     * Same value as SEE_BEFORE, 1005.
     */
    public static final int SettingS_CODE = 1005;
    public static final int USER_PINGJIR_ORDER = 1014;//任务单评价请求码
    public static final int SELECT_CITY = 1018;//城市
    public static final int REGISTER_CODE = 1009;//注册请求码
    public static final int WITH_OUT_DATA = 1106;//没有数据
    public static final int NETWORK_ERROR = 1101;//网络错误
    public static final int IS_NO_DATA = 1105;//没有数据
    public static final int RETURN_CODE = 1104;//Getd页面返回
    /**
     * Same value as SELECT_ADRESS_CODE, 1015.
     */
    public static final int LOGIN_CODE = 1015; //登录的请求吗
    public static final int MODIFY_INFO = 3; //修改用户信息
    /**
     * Same value as GET_ORDER_INFO, 10.
     */
    public static final int SUCCESS = 10;
    /**
     * Same value as HUANYOU_RETURN, 1109.
     */
    public static final int FINISH = 1109;
    public static final int Detail_BACK_CALL = 1019;
    public static final int TO_PAY = 1020;
    public static final int PAY_WAY = 1022;  //定的支付方式
    public static final int LOGIN_SUCCESS = 1; //登录成功的吗
    public static final int TO_ORDERINFO = 100000;
    public static final int COMPANYINFO = 1990;//公司资料
    /**
     * Same value as COMPANYINFO, 1990.
     */
    public static final int HEALTH_COMM_RIGHTBTN_UNREAD = 1990 ;//客户端消息页面点编辑时候的状态码
    public static final int TIME_CHOOSED = 1991 ;
    public static final int REQUEST_CODE=1213;
    public static final String WX_LOGIN_ACTION = "android.settings.WIRELESS_SETTINGS_UP";
    public final static String WX_PAY_ACTION = "com.yy120.peihu.member.WX_PAY_SUCCESS";
    public static final int ERROR_MSG = 1107;
    public static final int PAY_RESULT = 100001;//支付回调的码
    public static final int isPay = 100002;
    public static final int LOADING = 1108;
    public static final String SEARCH_ADDRESS = "SEARCH_ADDRESS";
    public static final int PHOTO_EDIT = 6; //修改头像的结果
    public static final int PHOTO_DELETE = 7; //删除头像的结果
    public static final int PHOTO_UPING = 8; //在上传中
    public static final int PHOTO_SELECT = 9; //选择头像
    public final static int CAMERA_WITH_DATA = 207;
    public static final int ADD_PHOTO = 1224;
    public static final int LOAD_IMAGE_SUCESS = 1219;
    public static final int LOAD_IMAGE_FAIL = 1220;
    public static final int DELETE = 1223;
    public static final int CHANGE_INTRODUTION=2;
    public static final int CHANGE_PHONE=4;
    public static final int CHANGE_PSW=5;
    public static final int GALLERY = 1222;
    public static final int LOAD_MORE = 1202;
    public static final int REFRESH = 1203;
    public static final int REMOVE_FOOTVIEW = 1204;
    public static final int INIT_VIEWPAGE = 1205;
    /**
     * A count of items per page, not a request or message code.
     */
    public static final int EACH_PAGE_SIZE = 10;
    public static final int GET_FANS_ATTEND = 1229;
    public static final int FANS_REFRESH = 1117;
    public static final int NONE_FANS_ATTEND = 1228;
    /**
     * Same value as REQUEST_CODE, 1213.
     */
    public static final int CROP_RESULT_CODE = 1213;
    public static final int GO_TO_DETAIL_CODE = 1214;
    public static final int SELECT_LOCATION = 1225;
    public static final int SET_CLICKABLE = 1023;
    /**
     * Same value as SET_CLICKABLE, 1023.
     */
    public static final int GO_NURSE_LIST = 1023;
    public static final int GET_DATA = 1103;// 网络数据获取
}
