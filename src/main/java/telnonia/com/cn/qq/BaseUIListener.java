/*
 * Turns the sign-in SDK's untyped completion callback into a JSON-typed one, so implementers
 * handle JSONObject results, errors, cancels and a follow-up doComplete step.
 */
package telnonia.com.cn.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public interface BaseUIListener
	extends IUiListener {

    /** The sign-in SDK hands its answer as an Object; these listeners read it as the JSON it is. */
    @Override
    default void onComplete(Object response) {
        onComplete((JSONObject) response);
    }

    public void onComplete(JSONObject values);
    @Override
    public void onError(UiError e);
    @Override
    public void onCancel();
    public void doComplete(JSONObject values);
}
