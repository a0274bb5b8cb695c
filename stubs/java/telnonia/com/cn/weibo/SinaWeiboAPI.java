// Stand-in for the app's Weibo web API calls (the access token for a sign-in code, a user's
// profile): Weibo's sign-in servers are not rebuilt here, so every call answers an error.
package telnonia.com.cn.weibo;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class SinaWeiboAPI {

	public SinaWeiboAPI(Oauth2AccessToken token) {
	}

	public void getAccessTokenByCode(String code, RequestListener listener) {
		listener.onError(new WeiboException("Weibo sign-in is not available"));
	}

	public void show(long uid, RequestListener listener) {
		listener.onError(new WeiboException("Weibo sign-in is not available"));
	}
}
