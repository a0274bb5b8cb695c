package telnonia.com.cn.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public interface BaseUIListener
	extends IUiListener {

    @Override
    public void onComplete(JSONObject values);
    @Override
    public void onError(UiError e);
    @Override
    public void onCancel();
    public void doComplete(JSONObject values);
}
