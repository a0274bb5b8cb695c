package telnonia.com.cn.fragment;
public class DoctorServiceCardSetFragment extends android.support.v4.app.Fragment {}
