package telnonia.com.cn.bean;

/**
 * Declares no members, so an instance has exactly the members that BaseBean provides.
 */
public class SaveDoctorBasicInfoResult extends BaseBean {
}
