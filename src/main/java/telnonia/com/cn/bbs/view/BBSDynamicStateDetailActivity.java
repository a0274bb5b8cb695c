/*
 * Shows one forum post with its paged replies, and lets the user comment, reply to a reply, delete
 * a reply, praise and favorite the post. onResume reads the post id from the intent and starts two
 * requests. requestData(String) fills mBBSBean, which updateInfo draws into the header, text,
 * location, picture grid and counters; requestData(int) fills mDatas page by page, tracked by
 * mIndex and isLoadMore. The fields objectId and flag decide whether the send button posts a
 * comment on the post or a reply to a chosen reply. After a praise, favorite, reply or delete
 * succeeds, mBBSBean is edited in place or the replies are reloaded, and an EventBus event carries
 * mType and mPosition so the list that opened this screen can update its item.
 */
package telnonia.com.cn.bbs.view;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import telnonia.com.cn.R;
import telnonia.com.cn.base.BaseActivity;
import telnonia.com.cn.base.BaseRecyclerViewAdapter;
import telnonia.com.cn.base.PrintApplication;
import telnonia.com.cn.bbs.adapter.GridViewPicAdapter;
import telnonia.com.cn.bbs.adapter.NewReplyListAdapter;
import telnonia.com.cn.bbs.dao.BBSDao;
import telnonia.com.cn.bbs.event.CollectEvent;
import telnonia.com.cn.bbs.event.OnBBSDatilsLoadFinishEvent;
import telnonia.com.cn.bbs.event.PraiseEvent;
import telnonia.com.cn.bbs.event.ReplyEventFinal;
import telnonia.com.cn.bbs.model.AttachmentsBean;
import telnonia.com.cn.bbs.model.BBSBeanDetail;
import telnonia.com.cn.bbs.model.BBSBeanDetail.DataBean.FavoritesBean;
import telnonia.com.cn.bbs.model.BBSBeanDetail.DataBean.PraisesBean;
import telnonia.com.cn.bbs.model.ReplyListBean;
import telnonia.com.cn.bbs.model.ReplysBean;
import telnonia.com.cn.common.model.PhotoBean;
import telnonia.com.cn.common.view.PhotoPreviewActivity;
import telnonia.com.cn.company.login.LoginAuthUtil;
import telnonia.com.cn.home.fragment.PostDetailActivity;
import telnonia.com.cn.http.BaseCallBack;
import telnonia.com.cn.http.HttpNet;
import telnonia.com.cn.http.HttpNetNew;
import telnonia.com.cn.utils.AnimationUtils;
import telnonia.com.cn.utils.BBSUtils;
import telnonia.com.cn.utils.DateUtils;
import telnonia.com.cn.utils.ImageUtils;
import telnonia.com.cn.utils.KeyBoardTool;
import telnonia.com.cn.utils.Logger;
import telnonia.com.cn.utils.SpUtil;
import telnonia.com.cn.utils.StringUtils;
import telnonia.com.cn.utils.ToastDialog;
import telnonia.com.cn.utils.UIUtils;
import telnonia.com.cn.utils.Util;
import telnonia.com.cn.utils.emoji.EmojiWidget;
import telnonia.com.cn.view.NoScrollGridView;
import telnonia.com.cn.view.ResumeToastDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Implements OnRefreshLoadMoreListener so that pulling down the SmartRefreshLayout reloads page 1
 * of the replies, and pulling up requests the next page.
 */
public class BBSDynamicStateDetailActivity extends BaseActivity implements OnRefreshLoadMoreListener {


    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Draws mDatas; each reply request that returns rows hands it the whole list again through
     * setData.
     */
    private NewReplyListAdapter mAdapter;

    /**
     * The latest post detail from the server. It stays null until the detail request succeeds, so
     * every handler that reads it checks for null first. The praise and favorite callbacks change
     * its flags, counts and avatar lists in place before calling updateInfo.
     */
    public BBSBeanDetail mBBSBean;
    @BindView(R.id.iv_bbs_item_head)
    ImageView mIvHead;
    @BindView(R.id.tv_bbs_item_name)
    TextView mTvName;
    @BindView(R.id.tv_bbs_item_time)
    TextView mTvTime;
    @BindView(R.id.tv_bbs_item_text)
    TextView mTvText;
    @BindView(R.id.tv_loc)
    TextView mTvLoc;
    @BindView(R.id.nsgv_pic_wrapper)
    NoScrollGridView mPicGridview;
    /**
     * Built over mAttachmentsBeans itself. For that reason setPicInfo refills that same list and
     * never assigns a new one.
     */
    private GridViewPicAdapter mGridViewAdapter;
    /**
     * 组成九宫格的图片列表
     */
    private List<AttachmentsBean> mAttachmentsBeans = new ArrayList<>();
    /**
     * 帖子id
     */
    public String poststId = "0";
    /**
     * Kept in a field so onDestroy can dismiss a delete confirmation that is still showing. It is
     * replaced each time a delete icon is tapped.
     */
    private ResumeToastDialog resumeToastDialog;
    /**
     * Shows "all comments (n)", where n is the number of replies loaded so far, not a total
     * reported by the server.
     */
    @BindView(R.id.tv_my_comm_count)
    TextView tv_my_comm_count;
    @BindView(R.id.tv_my_collect_count)
    TextView tv_my_collect_count;
    @BindView(R.id.tv_my_praise_number)
    TextView tv_my_praise_number;
    @BindView(R.id.tv_share_post)
    TextView mTvShapePostName;

    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    /**
     * Intent extra keys. They are read in initData, again in onResume, and (for the post id only)
     * in onNewIntent.
     */
    public static final String POSTID = "postid";
    public static final String POSITION = "position";
    public static final String TYPE = "type";
    public static final String YOUMENG = "youmeng";
    @BindView(R.id.btn_send)
    TextView btn_send;
    /**
     * When the extras are missing these default to 0 and -1. They are only forwarded unchanged
     * inside the praise, favorite and delete events.
     */
    private int mPosition;
    private int mType;

    @BindView(R.id.reply_list)
    RecyclerView reply_list;
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * The applyId of the reply being answered. "0" means a comment on the post itself. A reply-row
     * click sets it; a tap on the post header resets it.
     */
    private String objectId = "0";
    /**
     * Becomes false once the page just loaded reaches totalPage. After that, onLoadMore returns
     * without a request.
     */
    private boolean isLoadMore = true;
    /**
     * All replies loaded so far, in page order. It is cleared only when a page-1 request comes
     * back successfully.
     */
    private List<ReplysBean> mDatas = new ArrayList<ReplysBean>();

    @BindView(R.id.ll_emoji)
    LinearLayout llEmoji;
    private EmojiWidget emojiWidget;
    /**
     * A message code shared by EmojiWidget and mUIHandler. Its value only has to match between the
     * two.
     */
    private static final int ON_EMOJI_CHANGE = 193;
    private ClipboardManager myClipboard;
    /**
     * The forum user id of the author of the reply currently being answered. The send handler
     * compares it with the user's own id.
     */
    private String forumUserId = "";

    /**
     * Switches the send button between its active background and a gray one, depending on whether
     * the input holds any text. It is registered in initListener and removed in onDestroy.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole current text rather than the change, and does not trim it. Input
            // made only of spaces therefore shows the active background, while the send handler
            // trims before its own empty check.
            if (etContent.getText().toString().length() > 0) {
                btn_send.setBackgroundResource(R.drawable.email_button_selector);
            } else {
                btn_send.setBackgroundResource(R.drawable.shape_gray_btn);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Receives the updates EmojiWidget posts with ON_EMOJI_CHANGE and passes them back to the
     * widget to redraw. Other message codes are ignored.
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == ON_EMOJI_CHANGE) {
                emojiWidget.refreshWidgetUI(msg);
            }
        }

        ;
    };
    /**
     * The page number of the last requested reply page. A refresh sets it to 1, onLoadMore
     * increments it, and a failed next-page request decrements it again.
     */
    private int mIndex = 0;
    /** 是否回复好友(0是楼主，1是好友) */
    private int flag = 0;
    private String replyName="";


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * ButterKnife routes every listed tap here. Collect and praise first need a login for the
     * current account kind; without one they start the login flow and return without acting.
     */
    @OnClick({R.id.iv_emoji, R.id.btn_send, R.id.iv_bbs_item_head, R.id.tv_back,R.id.tv_my_collect_count,R.id.tv_my_praise_number,R.id.layout_bbs_top})
    public void click(View view) {
        switch (view.getId()) {
            // Tapping the post header leaves reply-to-reply mode: the next send becomes a comment
            // on the post.
            case R.id.layout_bbs_top://恢复默认输入框状态
                objectId = "0";
                flag=0;
                etContent.setHint("写个评论支持下楼主吧~");
                break;
            case R.id.tv_my_collect_count://收藏
                // The "loginway" preference picks the account kind. Only "personal" checks the
                // personal login; any other value, including a missing one, checks the company
                // login. Every request below picks FORUMUSERID or COMFORUMUSERID the same way.
                if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                    if (!PrintApplication.getInstance().isLogined()) {
                        LoginAuthUtil.initOauth(mContext);
                        LoginAuthUtil.getLoginToken(mContext);
                        return;
                    }
                } else {
                    if (!PrintApplication.getInstance().isCompanyLogined()) {
                        LoginAuthUtil.initOauth(mContext);
                        LoginAuthUtil.getLoginToken(mContext);
                        return;
                    }
                }
                doCollect();
                break;
            case R.id.tv_my_praise_number://点赞
                if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                    if (!PrintApplication.getInstance().isLogined()) {
                        LoginAuthUtil.initOauth(mContext);
                        LoginAuthUtil.getLoginToken(mContext);
                        return;
                    }
                } else {
                    if (!PrintApplication.getInstance().isCompanyLogined()) {
                        LoginAuthUtil.initOauth(mContext);
                        LoginAuthUtil.getLoginToken(mContext);
                        return;
                    }
                }
                doPraise();
                break;
            case R.id.btn_send:
                // In comment mode objectId is forced back to "0". In reply mode, sending is
                // refused when the target reply was written by the current user.
                if (flag==0) {
                    objectId="0";
                }else {
                    String userId="";
                    if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                        userId = (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, "");
                    } else {
                        userId = (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, "");
                    }

                    if (userId.equals(forumUserId)){
                        ToastDialog.showToast(mContext,"不能回复自己");
                        return;
                    }
                }
                // The keyboard and emoji panel close before the network and content checks, so
                // they close even when nothing is sent.
                KeyBoardTool.HideKeyboard(etContent);
                llEmoji.setVisibility(View.GONE);
                // A request goes out only when checkNet passes and the trimmed text is not empty.
                // For example, input of "   " gives the please-enter-content toast.
                if (Util.checkNet(mContext)) {
                    if (etContent.getText().toString().trim().length() != 0) {
                        saveData();
                    } else {
                        ToastDialog.showToast(mContext, "请输入评论内容!");
                    }
                }
                break;
            case R.id.iv_bbs_item_head:
                // The head-image preview is skipped when the image address is empty, equals one
                // fixed folder address, or ends in "/", meaning it has no file name.
                if (mBBSBean != null && mBBSBean.getData() != null) {
                    if (TextUtils.isEmpty(mBBSBean.getData().getHeadImage())
                            || (TextUtils.isEmpty(mBBSBean.getData().getHeadImage()) || "http://www.hiring-board.example/my_photo/".equals(mBBSBean.getData().getHeadImage())
                            || mBBSBean.getData().getHeadImage().endsWith("/"))) {
                        return;
                    }
                    // Passes a single PhotoBean under "photo". The picture-grid click passes a
                    // list under the same key, plus "photo_position".
                    Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setUrl(mBBSBean.getData().getHeadImage());
                    intent.putExtra("photo", photoBean);
                    mContext.startActivity(intent);
                }

                break;
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.iv_emoji:
                KeyBoardTool.HideKeyboard(etContent);
                toggleEmojiView();
                break;
            default:
                break;
        }

    }


    /**
     * 回复删除
     */
    private void deleteReoly(final ReplysBean replysBean) {

        // Deletes a reply by sending its applyId with the current user's forum id. Only code "200"
        // counts as success. Then ReplyEventFinal carries mType, mPosition, the deleted bean and
        // the post id, and page 1 is reloaded so mDatas and the count are rebuilt. Any other code
        // shows the server's msg. The failure callback does nothing.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("applyId", replysBean.getApplyId() + "");
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            params.put("forumUserId", (String) mSpUtil.get(SpUtil.FORUMUSERID, ""));
        } else {
            params.put("forumUserId", (String) mSpUtil.get(SpUtil.COMFORUMUSERID, ""));
        }


        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://bbs.hiring-board.example/postsApply/manage/delete", params, new BaseCallBack() {
            @Override
            public void success(Object response) {

                try {
                    JSONObject object = new JSONObject((String) response);
                    if ("200".equals(object.optString("code"))) {

                        //删除成功
                        ToastDialog.showToast(mContext, "评论已删除");
                        // Integer.parseInt throws for a post id that is not numeric. The catch
                        // below only prints the trace; the success toast has already been shown.
                        EventBus.getDefault().post(new ReplyEventFinal(mType, mPosition, replysBean, Integer.parseInt(poststId)));
                        requestData(1);
                    } else {
                        ToastDialog.showToast(mContext, object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object response) {

            }
        });


    }

    /**
     * 进行收藏
     */
    private void doCollect() {
        // Toggles the favorite state. With isFavorite 0 it sends type "0" to the favorite
        // endpoint; otherwise it sends type "1" to the same endpoint. In both callbacks only code
        // "500" is treated as a refusal, and any other code is handled as success.
        if (mBBSBean == null || mBBSBean.getData() == null) {
            return;
        }
        //收藏判断
        if (mBBSBean.getData().getIsFavorite() == 0) {

            HashMap<String, String> params = new HashMap<String, String>();
            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                params.put("userId", (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, ""));
            } else {
                params.put("userId", (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, ""));
            }
            params.put("objectId", mBBSBean.getData().getPostsId() + "");
            params.put("type", "0");
            BBSDao.doCollect(HttpNet.POST, "http://bbs.hiring-board.example/post/manage/favorite", params, new BaseCallBack() {
                @Override
                public void success(Object response) {
                    try {
                        // The callback can hand back an Exception as the response. Rethrowing it
                        // sends control to the catch, which shows the request-failed toast.
                        if (response instanceof Exception) {
                            throw new RuntimeException(response.toString());
                        }
                        if (response != null) {
                            JSONObject object = new JSONObject((String) response);
                            if ("500".equals(object.optString("code"))) {
                                ToastDialog.showToast(mContext, object.optString("msg"));
                            } else {

                                // On success the detail is updated locally instead of fetched
                                // again. The flag is set, an avatar entry for the current user is
                                // appended, the count goes up by one, the icon changes, updateInfo
                                // redraws, and CollectEvent reports true.
                                mBBSBean.getData().setIsFavorite(1);
                                //收藏成功以后，需要在头像列表插入你的头像
                                FavoritesBean favoritesBean = new FavoritesBean();
                                favoritesBean.setHeadImage((String) SpUtil.getInstance().get("imageurl", ""));
                                favoritesBean.setNickName((String) SpUtil.getInstance().get("myuserid", "-1"));
                                String userId = (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, "-1");

                                // The entry's user id comes from the same account-kind choice as
                                // the request, defaulting to "-1" when the key is absent. The
                                // setUserId call below parses it to an int.
                                if ("personal".equals(SpUtil.getInstance().get("loginway", "-1"))) {
                                    userId = (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, "-1");
                                } else {
                                    userId = (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, "-1");
                                }
                                favoritesBean.setUserId(Integer.parseInt(userId));
                                List<FavoritesBean> favorites = mBBSBean.getData().getFavorites();
                                // A detail with no favorites has a null list. A new list is
                                // created and attached, so the unfavorite scan can find this entry
                                // later.
                                if (favorites == null) {
                                    favorites = new ArrayList<FavoritesBean>();
                                    mBBSBean.getData().setFavorites(favorites);
                                }
                                favorites.add(favoritesBean);

                                mBBSBean.getData().setFavoriteCount(mBBSBean.getData().getFavoriteCount() + 1);
                                Util.setDrowableLeft(mContext, tv_my_collect_count, R.mipmap.icon_collected2);
                                updateInfo();
                                EventBus.getDefault().post(new CollectEvent(Integer.parseInt(poststId), mType, mPosition, true));

                            }
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                    }
                }

                @Override
                public void failed(Object response) {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            });

        } else {


            HashMap<String, String> params = new HashMap<String, String>();
            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                params.put("userId", (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, ""));
            } else {
                params.put("userId", (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, ""));
            }
            params.put("objectId", mBBSBean.getData().getPostsId() + "");
            params.put("type", "1");
            // Unfavoriting goes through BBSDao.doCancelPraise, with the favorite endpoint and type
            // "1".
            BBSDao.doCancelPraise(HttpNet.POST, "http://bbs.hiring-board.example/post/manage/favorite", params, new BaseCallBack() {
                @Override
                public void success(Object response) {
                    try {
                        if (response instanceof Exception) {
                            throw new RuntimeException(response.toString());
                        }
                        if (response != null) {
                            JSONObject object = new JSONObject((String) response);
                            if ("500".equals(object.optString("code"))) {
                                ToastDialog.showToast(mContext, object.optString("msg"));
                            } else {

                                mBBSBean.getData().setIsFavorite(0);
                                mBBSBean.getData().setFavoriteCount(mBBSBean.getData().getFavoriteCount() - 1);

                                //删除那个头像
                                int i = -1;
                                // Scans the whole list and keeps the last index whose userId
                                // equals the current user's id, then removes that one entry. For
                                // example, ids [5, 9, 5] with own id 5 give i = 2. If nothing
                                // matches, the list is left alone.
                                for (int j = 0; j < mBBSBean.getData().getFavorites().size(); j++) {
                                    String userId = (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, "");

                                    userId = "personal".equals(SpUtil.getInstance().get("loginway", "-1")) ?
                                            (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, "-1")
                                            : (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, "-1");

                                    if (mBBSBean.getData().getFavorites().get(j).getUserId() == Integer.parseInt(userId)) {
                                        i=j;
                                        //自己得头像
                                    }
                                }
                                if (i!=-1) {
                                    mBBSBean.getData().getFavorites().remove(i);
                                }

                                Util.setDrowableLeft(mContext, tv_my_collect_count, R.mipmap.icon_collect2);
                                updateInfo();
                                EventBus.getDefault().post(new CollectEvent(Integer.parseInt(poststId), mType, mPosition, false));

                            }
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                    }
                }

                @Override
                public void failed(Object response) {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            });

        }

    }


    /**
     * 进行 点赞
     */
    private void doPraise() {
        // Toggles praise. With isPraise 0 it posts actionType "0" and objectType "0" to the praise
        // endpoint; otherwise it posts objectType "0" to the cancel-praise endpoint. As with
        // favorites, only code "500" counts as a refusal.
        if (mBBSBean == null || mBBSBean.getData() == null) {
            return;
        }


        //点赞判断
        if (mBBSBean.getData().getIsPraise() == 0) {

            HashMap<String, String> params = new HashMap<String, String>();
            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                params.put("userId", (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, ""));
            } else {
                params.put("userId", (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, ""));
            }
            params.put("objectId", mBBSBean.getData().getPostsId() + "");
            params.put("actionType", "0");
            params.put("objectType", "0");
            BBSDao.doPraise(HttpNet.POST, "http://bbs.hiring-board.example/post/manage/praise", params, new BaseCallBack() {
                @Override
                public void success(Object response) {
                    try {
                        if (response instanceof Exception) {
                            throw new RuntimeException(response.toString());
                        }
                        if (response != null) {
                            JSONObject object = new JSONObject((String) response);
                            if ("500".equals(object.optString("code"))) {
                                ToastDialog.showToast(mContext, object.optString("msg"));
                            } else {
                                // On success the flag is set, the user's avatar entry is appended
                                // (a null list is created first), the count rises by one, the icon
                                // switches, updateInfo redraws, and PraiseEvent reports true.
                                mBBSBean.getData().setIsPraise(1);



                                //点赞成功以后，需要在头像列表插入你的头像
                                PraisesBean praisesBean = new PraisesBean();
                                praisesBean.setHeadImage((String) SpUtil.getInstance().get("imageurl", ""));
                                praisesBean.setNickName((String) SpUtil.getInstance().get("myuserid", "-1"));
                                String userId = (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, "");

                                if ("personal".equals(SpUtil.getInstance().get("loginway", "-1"))) {
                                    userId = (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, "-1");
                                } else {
                                    userId = (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, "-1");
                                }

                                praisesBean.setUserId(Integer.parseInt(userId));
                                List<PraisesBean> praises = mBBSBean.getData().getPraises();
                                if (praises == null) {
                                    praises = new ArrayList<PraisesBean>();
                                    mBBSBean.getData().setPraises(praises);
                                }
                                praises.add(praisesBean);

                                mBBSBean.getData().setPraiseCount(mBBSBean.getData().getPraiseCount() + 1);
                                Util.setDrowableLeft(mContext, tv_my_praise_number, R.mipmap.icon_praised);
                                updateInfo();
                                EventBus.getDefault().post(new PraiseEvent(Integer.parseInt(poststId), mType, mPosition, true));

                            }
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                    }
                }

                @Override
                public void failed(Object response) {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            });

        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
                params.put("userId", (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, ""));
            } else {
                params.put("userId", (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, ""));
            }
            params.put("objectId", mBBSBean.getData().getPostsId() + "");
            params.put("objectType", "0");
            BBSDao.doCancelPraise(HttpNet.POST, "http://bbs.hiring-board.example/post/manage/cancelpraise", params, new BaseCallBack() {
                @Override
                public void success(Object response) {
                    try {
                        if (response instanceof Exception) {
                            throw new RuntimeException(response.toString());
                        }
                        if (response != null) {
                            JSONObject object = new JSONObject((String) response);
                            if ("500".equals(object.optString("code"))) {
                                ToastDialog.showToast(mContext, object.optString("msg"));
                            } else {

                                mBBSBean.getData().setIsPraise(0);
                                mBBSBean.getData().setPraiseCount(mBBSBean.getData().getPraiseCount() - 1); //数字减1

                                //删除那个头像
                                int i = -1;
                                // Same last-match scan as for favorites. Only one praise entry for
                                // the current user is removed, and only if one is found.
                                for (int j = 0; j < mBBSBean.getData().getPraises().size(); j++) {
                                    String userId = (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, "");

                                    userId = "personal".equals(SpUtil.getInstance().get("loginway", "-1")) ?
                                            (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, "-1")
                                            : (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, "-1");

                                    if (mBBSBean.getData().getPraises().get(j).getUserId() == Integer.parseInt(userId)) {
                                        i=j;
                                        //自己得头像
                                    }
                                }
                                if (i!=-1) {
                                    mBBSBean.getData().getPraises().remove(i);
                                }

                                Util.setDrowableLeft(mContext, tv_my_praise_number, R.mipmap.icon_praise);
                                updateInfo();
                                EventBus.getDefault().post(new PraiseEvent(Integer.parseInt(poststId), mType, mPosition, false));

                            }
                        } else {
                            ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                    }
                }

                @Override
                public void failed(Object response) {
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            });
        }
    }


    /**
     * 帖子详情请求
     */
    private void requestData(String postsId) {
        // Loads the post detail with postsId, the current user's forum id and pageSize "10". A
        // null id returns before any request is made. BBSDao.getBBSDetail delivers a BBSBeanDetail
        // object, or an Exception.
        if (postsId == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("postsId", postsId + "");
        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            params.put("userId", (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, ""));
        } else {
            params.put("userId", (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, ""));
        }
        params.put("pageSize", "10");


        BBSDao.getBBSDetail(HttpNet.POST, "http://bbs.hiring-board.example/posts/detail", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    dismissDialog();
                    if (response instanceof Exception) {
                        throw new RuntimeException(response.toString());
                    }
                    // mBBSBean is replaced even when the code is "500"; in that case the message
                    // is shown but the screen is not redrawn. A response of another type throws
                    // ClassCastException, which reaches the catch and its toast.
                    mBBSBean = (BBSBeanDetail) response;
                    if (mBBSBean != null) {
                        if ("500".equals(mBBSBean.getCode())) {
                            ToastDialog.showToast(mContext, mBBSBean.getMsg());
                        } else {
                            updateInfo();
                        }
                    } else {
                        ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                    }
                    dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                }
            }

            @Override
            public void failed(Object response) {
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                dismissDialog();

            }
        });


    }


    /**
     * Posts the typed text as a comment (objectId "0") or as a reply (objectId = the target
     * applyId). A progress dialog is shown first and every callback path dismisses it. The content
     * is sent untrimmed, with isContainImage "0".
     */
    private void saveData() {
        showAlertDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("postsId", poststId);

        if ("personal".equals(SpUtil.getInstance().get("loginway", ""))) {
            params.put("userId", (String) SpUtil.getInstance().get(SpUtil.FORUMUSERID, ""));
        } else {
            params.put("userId", (String) SpUtil.getInstance().get(SpUtil.COMFORUMUSERID, ""));
        }
        params.put("objectId", objectId + "");
        params.put("applyContent", etContent.getText().toString());
        params.put("isContainImage", "0");
        HttpNetNew.doHttpRequest(HttpNetNew.POST, "http://bbs.hiring-board.example/post/manage/reply", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                dismissDialog();
                try {
                    JSONObject object = new JSONObject((String) response);
                    // getString throws when "code" or "msg" is missing. Likewise, a "data" value
                    // that is not a JSON object fails the cast below. Both cases end in the
                    // request-failed toast.
                    if ("500".equals(object.getString("code"))) {
                        ToastDialog.showToast(mContext, object.getString("msg"));
                    } else {
                        JSONObject jsonObject = (JSONObject) object.get("data");
                        ReplysBean replysBean = new Gson().fromJson(jsonObject.toString(), ReplysBean.class);

                        // Clearing the input fires the watcher, which turns the button gray.
                        // objectId and flag are left as they are, so the next send still targets
                        // the same reply until the header is tapped.
                        etContent.setText("");
                        // This event passes the literal type 1 instead of mType, then page 1 of
                        // the replies is reloaded to show the new entry.
                        EventBus.getDefault().post(new ReplyEventFinal(1, mPosition, replysBean, Integer.parseInt(poststId)));
                        requestData(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                }
            }

            @Override
            public void failed(Object response) {
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                dismissDialog();
            }
        });
    }

    /**
     * 内容相关的设置
     */
    private void setContentInfo(final BBSBeanDetail.DataBean dataBean) {

        //微博表达式
        mTvText.setText(StringUtils.getWeiboContent(mContext, mTvText, dataBean.getPostContent()));
        // The share line appears only when posId is greater than 0 and posName is not null, not
        // the text "null" and not empty. Tapping it opens PostDetailActivity with posId as a
        // string extra.
        if (dataBean.getPosId() <= 0 || dataBean.getPosName() == null
                || "null".equals(dataBean.getPosName()) || "".equals(dataBean.getPosName())) {
            mTvShapePostName.setVisibility(View.GONE);

        } else {
            mTvShapePostName.setVisibility(View.VISIBLE);
            mTvShapePostName.setText("分享了：" + dataBean.getPosName());
            mTvShapePostName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("posId", "" + dataBean.getPosId());
                    mContext.startActivity(intent);
                }
            });
        }


        // Long-pressing shows the trimmed post text through UIUtils.showDialog. Returning true
        // consumes the press. Each updateInfo sets this listener again, replacing the previous
        // one.
        mTvText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                UIUtils.showDialog(mContext,mTvText.getText().toString().trim());
                return true;
            }
        });

    }

    /**
     * 图片相关设置
     */
    private void setPicInfo(BBSBeanDetail.DataBean d) {
        // With no attachments the grid is hidden and mAttachmentsBeans keeps its old contents.
        // Otherwise the list is replaced in place and the adapter is notified, so grid positions
        // match the indices used by the preview click.
        List<AttachmentsBean> attachments = d.getAttachments();
        if (attachments == null || attachments.size() == 0) {
            mPicGridview.setVisibility(View.GONE);
        } else {
            mPicGridview.setVisibility(View.VISIBLE);
            mAttachmentsBeans.clear();
            mAttachmentsBeans.addAll(attachments);
            mGridViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 头部相关设置
     */
    private void setTopInfo(BBSBeanDetail.DataBean dataBean) {
        // StringUtils.getNoNullStringInStrings receives the nick name first and the forum user id
        // as text second.
        ImageUtils.setImage(mContext, dataBean.getHeadImage(), mIvHead, PrintApplication.getInstance().getDefaultDrawableId());
        mTvName.setText(StringUtils.getNoNullStringInStrings(dataBean.getNickName(), "" + dataBean.getForumUserId()));

        mTvTime.setText(DateUtils.getShortTime(String.valueOf(dataBean.getCreateTime())));
        // Builds "location function" with a single space between them. For example, location "A"
        // and function "B" give "A B"; a function alone gives " B" with a leading space.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(dataBean.getJobLocationName())) {
            sb.append(dataBean.getJobLocationName());
        }
        if (!TextUtils.isEmpty(dataBean.getJobFunctionName())) {
            sb.append(" ");
            sb.append(dataBean.getJobFunctionName());
        }

        // accountType "1" shows the company badge and memName. Otherwise sex "2" and "1" pick the
        // two sex icons, any other value hides the icon, and the text built above is shown.
        if ("1".equals(dataBean.getAccountType())) { //1是企业
            iv_sex.setVisibility(View.VISIBLE);
            iv_sex.setImageResource(R.mipmap.img_bbs_com);
            tvDesc.setText(dataBean.getMemName());
        }else {//个人
            iv_sex.setVisibility(View.VISIBLE);
            if (dataBean.getSex().equals("2")) {
                iv_sex.setImageResource(R.mipmap.img_sex_woman); //2是女
            }else if (dataBean.getSex().equals("1")){
                iv_sex.setImageResource(R.mipmap.img_sex_man); //1是男
            }else {
                iv_sex.setVisibility(View.GONE);
            }

            tvDesc.setText(sb.toString());
        }

        // Visibility depends only on the built location/function text, even for company accounts
        // whose text is memName. A company post with empty location and function therefore hides
        // memName.
        if ("".equals(sb.toString())) {
            tvDesc.setVisibility(View.GONE);
        }else {
            tvDesc.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        // The extras are read again every time the screen returns to the foreground. If the
        // network check passes, both the detail and page 1 of the replies are fetched again, which
        // refreshes counts changed elsewhere.
        super.onResume();
        poststId=getIntent().getStringExtra(POSTID);
        mPosition = getIntent().getIntExtra(POSITION, 0);
        mType = getIntent().getIntExtra(TYPE, -1);

        if (Util.checkNet(mContext)) {
            showAlertDialog();
            // The String overload loads the post detail; the int overload on the next line loads
            // the reply list.
            requestData(poststId);
            requestData(1);
        }
    }

    @Override
    protected void initData() {

        // The grid adapter must be built over mAttachmentsBeans before any detail arrives, because
        // setPicInfo only notifies it.
        mGridViewAdapter = new GridViewPicAdapter(mContext, R.layout.layout_bbs_pic, mAttachmentsBeans, mPicGridview);
        mPicGridview.setAdapter(mGridViewAdapter);
        poststId = getIntent().getStringExtra(POSTID);
        mPosition = getIntent().getIntExtra(POSITION, 0);
        mType = getIntent().getIntExtra(TYPE, -1);

        String youmeng = getIntent().getStringExtra(YOUMENG);


    }

    @Override
    protected void initListener() {

        mPicGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the full attachment list, so the tapped grid position indexes the same
                // picture in the preview.
                ArrayList<PhotoBean> photoBeans = BBSUtils.convertAttachmentsToPhoto
                        (mAttachmentsBeans);
                Intent intent = new Intent(mContext, PhotoPreviewActivity.class);
                intent.putExtra("photo", photoBeans);
                intent.putExtra("photo_position", position);
                mContext.startActivity(intent);
            }
        });

        etContent.addTextChangedListener(watcher);
    }

    @Override
    protected void initView() {

        // ButterKnife.bind has to follow setContentView; otherwise the @BindView fields have no
        // views to bind to.
        setContentView(R.layout.activity_bbs_detail);
        ButterKnife.bind(this);
        reply_list.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new NewReplyListAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position) {
                //回复
                objectId = mDatas.get(position).getApplyId() + "";
                flag=1;
                replyName=mDatas.get(position).getApplyUserName();
                etContent.setHint("回复" + mDatas.get(position).getApplyUserName());

                forumUserId=mDatas.get(position).getForumUserId()+"";

            }
        });
        mAdapter.setOnChildClickListener(R.id.iv_delete, new BaseRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View childView, int position) {

                // The bean is captured before the dialog opens, so confirming deletes the reply
                // that was tapped even if mDatas changes in the meantime.
                final ReplysBean replyBean = mDatas.get(position);
                resumeToastDialog = new ResumeToastDialog(mContext, "是否确定删除该评论", "确定", "取消");
                resumeToastDialog.setClickListenerInterface(new ResumeToastDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        if (resumeToastDialog != null) {
                            resumeToastDialog.dismiss();
                        }
                    }

                    @Override
                    public void doConfirm() {
                        if (resumeToastDialog != null) {
                            resumeToastDialog.dismiss();
                        }
                        deleteReoly(replyBean);
                    }
                });
                resumeToastDialog.show();
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // With auto load-more off, the next page is requested only by an explicit pull-up, not
        // when scrolling reaches the end.
        mRefreshLayout.setEnableAutoLoadMore(false);
        reply_list.setAdapter(mAdapter);


        // EmojiWidget edits etContent and reports its state changes through mUIHandler using
        // ON_EMOJI_CHANGE.
        emojiWidget = new EmojiWidget(this,this,ON_EMOJI_CHANGE, mUIHandler,etContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watcher is removed and any open delete dialog is dismissed, so neither outlives the
        // activity's window.
        etContent.removeTextChangedListener(watcher);
        if (resumeToastDialog != null) {
            resumeToastDialog.dismiss();
            resumeToastDialog = null;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The loading indicator is finished right away whether or not a request follows; the
        // results arrive later through the callback.
        refreshLayout.finishLoadMore();
        if (!isLoadMore) {
            return;
        }

        // The page advances before the request. For example, mIndex 2 becomes 3 and page 3 is
        // requested; if that fails, the callback sets it back to 2.
        mIndex++;
        requestData(2);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.e("onNewIntent---","=================================");
        // setIntent makes the getIntent calls in the following onResume see the new extras, so the
        // new post is loaded there.
        setIntent(intent);
        poststId=intent.getStringExtra(POSTID);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-down reloads only the reply list, not the post detail.
        refreshLayout.finishRefresh();
        requestData(1);
    }


    /**
     * requestType 1 restarts at page 1 and replaces the list; 2 appends the page in mIndex. Ten
     * replies are requested per page for the current postsId.
     */
    public void requestData(final int requestType) {

        if (poststId == null) {
            return;
        }
        if (requestType == 1) {
            mIndex = 1;
        }


        HashMap<String, String> params = new HashMap<>();
        params.put("postsId", this.poststId);
        params.put("pageNo", String.valueOf(mIndex));
        params.put("pageSize", "10");

        BBSDao.getBBSReplyList(HttpNet.POST, "http://bbs.hiring-board.example/posts/comment/list", params, new BaseCallBack() {
            @Override
            public void success(Object response) {
                try {
                    dismissDialog();
                    if (response instanceof Exception) {
                        throw new RuntimeException(response.toString());
                    }
                    ReplyListBean d = (ReplyListBean) response;
                    if (d != null) {
                        if ("500".equals(d.getCode())) {
                            ToastDialog.showToast(mContext, d.getMsg());
                            showEmpty();
                        } else {

                            // The old list is cleared only after a successful page-1 response, so
                            // a failed refresh keeps the replies already shown.
                            if (requestType == 1) {
                                mDatas.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            // An empty page adds nothing and leaves isLoadMore unchanged.
                            if (d.getData() != null && d.getData().size() > 0) {
                                int totalPage = d.getTotalPage();
                                mDatas.addAll(d.getData());

                                // For example, with totalPage 3, loading page 3 sets isLoadMore to
                                // false; page 2 leaves it true.
                                if (mIndex >= totalPage) {
                                    isLoadMore = false;
                                } else {
                                    isLoadMore = true;
                                }
                                mAdapter.setData(mDatas);
                            }

                            if (mDatas.size() == 0) {
                                showEmpty();
                            } else {
                                showComplete();
                            }
                            // The count reflects the loaded rows. For example, after two full
                            // pages it reads "(20)".
                            tv_my_comm_count.setText("全部评论 (" + mDatas.size() + ")");
                        }
                    } else {
                        showEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed next-page request rolls mIndex back, so the following pull-up asks
                    // for the same page again.
                    if (2 == requestType) {
                        --mIndex;
                    }
                    ToastDialog.showToast(mContext, UIUtils.getString(R.string.request_data_fail));
                }

            }

            @Override
            public void failed(Object response) {
                if (2 == requestType) {
                    --mIndex;
                }
                ToastDialog.showToast(mContext, UIUtils.getString(R.string.link_server_fail));
                showEmpty();
            }
        });


    }


    private void toggleEmojiView() {
        // A GONE panel is made visible and faded in from 0 to 1 over 300 ms. The hiding branch
        // does not set GONE itself; it passes true to AnimationUtils.doAlphaAnimation, and the
        // next toggle tests for GONE.
        if (llEmoji.getVisibility() == View.GONE) {
            llEmoji.setVisibility(View.VISIBLE);
            AnimationUtils.doAlphaAnimation(llEmoji, 300, false, 0f,1.0f);
        } else {
            AnimationUtils.doAlphaAnimation(llEmoji, 300, true, 1.0f, 0f);
        }
    }


    private void updateInfo() {
        // Redraws everything that comes from mBBSBean: location, header, text, pictures, the
        // praise and favorite icons and their counts. It runs after the detail loads and after
        // each local praise or favorite change.
        if (mBBSBean == null || mBBSBean.getData() == null) {
            return;
        }
        BBSBeanDetail.DataBean dataBean = mBBSBean.getData();

        // The location row is hidden when both name and city are empty. Otherwise
        // StringUtils.getTextInTwoString builds its text from city and name.
        if (StringUtils.isStringsEmpty(dataBean.getLocationName(), dataBean.getLocationCity())) {
            mTvLoc.setVisibility(View.GONE);
        } else {
            mTvLoc.setText(StringUtils.getTextInTwoString(dataBean.getLocationCity(), dataBean.getLocationName()));
            mTvLoc.setVisibility(View.VISIBLE);
        }
        // Posted as a sticky event, so subscribers that register later still receive the latest
        // detail. It is posted again on every redraw.
        EventBus.getDefault().postSticky(new OnBBSDatilsLoadFinishEvent(mBBSBean));

        setTopInfo(dataBean);
        setContentInfo(dataBean);
        setPicInfo(dataBean);

        //是否点赞，是否收藏
        if (dataBean.getIsFavorite() == 1) {
            Util.setDrowableLeft(mContext, tv_my_collect_count, R.mipmap.icon_collected2);
        } else {
            Util.setDrowableLeft(mContext, tv_my_collect_count, R.mipmap.icon_collect2);
        }

        if (dataBean.getIsPraise() == 1) {
            Util.setDrowableLeft(mContext, tv_my_praise_number, R.mipmap.icon_praised);
        } else {
            Util.setDrowableLeft(mContext, tv_my_praise_number, R.mipmap.icon_praise);
        }
        // A count of 0 or less shows the label instead of a number. For example, praiseCount 0
        // shows "赞" and 3 shows "3".
        tv_my_collect_count.setText(dataBean.getFavoriteCount() > 0 ? ("" + dataBean.getFavoriteCount()) : "收藏");
        tv_my_praise_number.setText(dataBean.getPraiseCount() > 0 ? ("" + dataBean.getPraiseCount()) : "赞");


    }

}
