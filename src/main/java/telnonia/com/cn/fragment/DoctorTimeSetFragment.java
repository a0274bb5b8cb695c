package telnonia.com.cn.fragment;
public class DoctorTimeSetFragment extends android.support.v4.app.Fragment {}
