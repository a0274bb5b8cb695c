package telnonia.com.cn.fragment;
public class AskServiceTimeFragment extends android.support.v4.app.Fragment {}
