/*
 * Abstract chat screen built around a ChatLayout created in code. Arguments are read in
 * onCreateView. onViewCreated then runs initView, initListener and initData in that order, so the
 * layout is bound to its conversation before messages can arrive or load. While the view exists,
 * the fragment listens to the IM client and refreshes the list on new or recalled messages.
 * Pictures come from the camera or gallery through onActivityResult; they are written or copied
 * into the cache directory and sent as image messages. Menus, errors and typing are left to
 * subclasses.
 */
package telnonia.com.cn.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;
import com.hyphenate.easeui.modules.menu.MenuItemBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import telnonia.com.cn.im.widget.ChatLayout;
import telnonia.com.cn.utils.ToastDialog;

/**
 * The base of the chat page: it reads the conversation and the two sides' ids from its arguments,
 * holds the chat body (chatLayout), sends text and pictures, keeps the list up to date as messages
 * arrive, and hands clicks, menus and errors to the subclass.
 */
public abstract class IMChatFragment extends Fragment implements ChatLayout.Listener, EMMessageListener {
    /**
     * Request codes that onActivityResult uses to tell camera results from gallery results.
     */
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;

    protected FragmentActivity mContext;
    protected ChatLayout chatLayout;
    protected String conversationId;
    protected int chatType;
    protected int bossUserId;
    protected int bossPosId;
    protected int personalUserid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity or this cast fails on attach.
        mContext = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments, conversationId stays null and chatType stays at its field default of
        // 0, not the 1 used when arguments exist.
        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getString("conversationId");
            // Absent keys give chatType 1, and 0 for the user and post ids.
            chatType = args.getInt("chatType", 1);
            bossUserId = args.getInt("bossUserId", 0);
            bossPosId = args.getInt("bossPosId", 0);
            personalUserid = args.getInt("personalUserid", 0);
        }
        // The layout is created in code rather than inflated, using the inflater's context.
        chatLayout = new ChatLayout(inflater.getContext());
        return chatLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        // Binds the layout to the conversation, with this fragment as its listener.
        chatLayout.init(conversationId, this);
    }

    public void initListener() {
        // Registered after initView, so a callback never finds an unbound layout; it is removed
        // again in onDestroyView.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    public void initData() {
        // Loads the list scrolled to the newest message.
        chatLayout.getChatMessageListLayout().refreshToLatest();
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops callbacks into a view that no longer exists.
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onDestroyView();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        // Refreshes once per batch, and only when at least one message belongs to this
        // conversation.
        for (EMMessage m : messages) {
            if (conversationId != null && conversationId.equals(m.conversationId())) {
                chatLayout.getChatMessageListLayout().refreshToLatest();
                return;
            }
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        // Refreshes whichever conversation the recalled messages belong to.
        chatLayout.getChatMessageListLayout().refreshMessages();
    }

    @Override
    public void onSendText(String content) {
        sendTextMessage(content);
    }

    public void sendTextMessage(String content) {
        // Text and image messages are both addressed by conversationId.
        chatLayout.sendMessage(EMMessage.createTxtSendMessage(content, conversationId));
    }

    protected void sendImageMessage(String path) {
        // false asks the client to send a compressed image rather than the original.
        chatLayout.sendMessage(EMMessage.createImageSendMessage(path, false, conversationId));
    }

    /** Opens the camera; the picture taken is sent in onActivityResult. */
    protected void selectPicFromCamera() {
        try {
            // Without an output extra, the camera returns a small bitmap in the data extra, which
            // onActivityResult saves. If no camera app is present, the thrown exception ends in
            // the toast.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
        } catch (RuntimeException e) {
            ToastDialog.showToast(mContext, "无法打开相机");
        }
    }

    /** Opens the gallery; the picture chosen is sent in onActivityResult. */
    protected void selectPicFromLocal() {
        // GET_CONTENT may return a file or a content Uri; copyToCache handles both.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /** Voice messages need the voice service, which the app does not have here. */
    protected void selectVioce() {
        ToastDialog.showToast(mContext, "暂不支持语音消息");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks send nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CAMERA && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            // The timestamped name keeps each picture in its own file.
            File out = new File(mContext.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            // The bitmap is written as JPEG at quality 90. Any failure while writing shows a toast
            // and nothing is sent.
            try (OutputStream os = new FileOutputStream(out)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, os);
                sendImageMessage(out.getAbsolutePath());
            } catch (Exception e) {
                ToastDialog.showToast(mContext, "图片保存失败");
            }
        } else if (requestCode == REQUEST_CODE_LOCAL && data != null && data.getData() != null) {
            // A null path means the copy failed or the provider gave no stream, and nothing is
            // sent.
            String path = copyToCache(data.getData());
            if (path != null) {
                sendImageMessage(path);
            }
        }
    }

    /** Copies a picked picture into the app's cache, where the IM client can read it. */
    private String copyToCache(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            // A file Uri already points at a readable path, so no copy is made.
            return uri.getPath();
        }
        File out = new File(mContext.getCacheDir(), "chat_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // The resolver may return null, and then nothing is copied.
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read reports the end of the stream.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            ToastDialog.showToast(mContext, "图片读取失败");
            return null;
        }
    }

    @Override
    public void onExtendMenuItemClick(View view, int itemId) {
        // Forwards the layout's extend menu clicks to the subclass hook.
        onChatExtendMenuItemClick(view, itemId);
    }

    /**
     * Subclass hooks for extend menu clicks, message menu actions and their preparation, errors,
     * the other side's typing and failed translations.
     */
    public abstract void onChatExtendMenuItemClick(View view, int itemId);

    public abstract boolean onMenuItemClick(MenuItemBean item, EMMessage message);

    public abstract void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View v);

    public abstract void onChatError(int code, String errorMsg);

    public abstract void onOtherTyping(String action);

    public abstract void translateMessageFail(EMMessage message, int code, String errorMsg);
}
