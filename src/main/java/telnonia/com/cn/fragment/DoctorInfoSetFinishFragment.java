package telnonia.com.cn.fragment;
public class DoctorInfoSetFinishFragment extends android.support.v4.app.Fragment {}
