package telnonia.com.cn.fragment;
public class DocPersServiceTimeFragment extends android.support.v4.app.Fragment {}
