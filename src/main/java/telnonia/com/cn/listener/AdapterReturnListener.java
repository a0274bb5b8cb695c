package telnonia.com.cn.listener;

/**
 * 适配器界面回调
 *
 */
public interface AdapterReturnListener {
    /**
     * Codes 1000 to 1011; 1003 is skipped.
     */
    int MY_TAG_RETURN = 1000;// 我的标签
    int SUBMIT_TAG_RETURN = 1001;// 提交标签
    int SET_MY_TAG = 1002;// 设置我的标签
    int TEL_DOC_RETURN = 1004;// 电话医生选中
    int TEL_DOC_CERT_SELECT_RETURN = 1005;// 电话医生选中证件照
    int Member_Select_Sex_Return =1006;  //会员认证，选择性别
    int Member_TakePhoto_Return =1007;  //判断相机拍照或从相册选择
    int LOCATION_CODE = 1008;//地址
    int QUERY_NEAR_HOS_MORE = 1009;// 查询附近医院
    int QUERY_NEAR_DOC_MORE = 1010;// 查询附近医生
    int QUERY_NEAR_PHARMACY_MORE = 1011;// 查询附近药店
    void execute(int resultCode, int code);
}
