/*
 * Decides whether to show a labelled in-app card message and shows it as a UmengCardMessage dialog
 * fragment. b picks the message, either a new one or the one stored under the label, applies the
 * per-day reset and the show-count limit, then either shows a text-only card at once or starts a
 * c3_2 image download whose result returns through a(Bitmap[]). Both paths pass the label and raw
 * message JSON as fragment arguments, call the manager's a(1, msg_id) and record the show time
 * under KEY_LAST_SHOW_CARD_TS_ plus the label. Field c is shared between the two steps, so b must
 * run before a(Bitmap[]).
 */
package com.umeng.message.proguard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.message.entity.UInAppMessage;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.inapp.UmengCardMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public final class av implements a6, c2_2 {
    public final Activity a;
    /**
     * Message being handled; assigned only in b and read again by the download callback.
     */
    public UInAppMessage c;
    /**
     * Label appended to the preference keys and used as the fragment tag, so each label keeps its
     * own history.
     */
    public final String b;
    public final IUmengInAppMsgCloseCallback d;

    public av(Activity activity, String label, IUmengInAppMsgCloseCallback closeCallback) {
        this.a = activity;
        this.b = label;
        this.d = closeCallback;
    }

    @Override
    public final void a(Bitmap[] bitmaps) {
        // Only the first bitmap is used; when it is null no card is shown, but the manager's a(c,
        // b) call at the end still runs.
        Bitmap bitmap = bitmaps[0];
        if (bitmap != null) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality value; the encoded bytes go into the
                // arguments under bitmapByte.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] bitmapBytes = stream.toByteArray();
                UmengCardMessage cardMessage = new UmengCardMessage();
                cardMessage.j = this.d;
                Bundle arguments = new Bundle();
                arguments.putString("label", this.b);
                arguments.putString("msg", this.c.getRaw().toString());
                arguments.putByteArray("bitmapByte", bitmapBytes);
                cardMessage.setArguments(arguments);
                cardMessage.show(this.a.getFragmentManager(), this.b);
                InAppMessageManager.getInstance(this.a).a(1, this.c.msg_id);
                InAppMessageManager manager = InAppMessageManager.getInstance(this.a);
                String label = this.b;
                manager.getClass();
                m8.a(new a8(manager, "KEY_LAST_SHOW_CARD_TS_" + label, "" + System.currentTimeMillis()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sits outside the try, so it runs whether or not showing the card succeeded.
        InAppMessageManager.getInstance(this.a).a(this.c, this.b);
    }

    public final void b(UInAppMessage newMessage) {
        InAppMessageManager manager = InAppMessageManager.getInstance(this.a);
        String label = this.b;
        manager.getClass();
        UInAppMessage lastMessage = null;
        String key = "KEY_LAST_CARD_ID_" + label;
        // A missing stored value falls back to the empty string, leaving lastMessage null;
        // malformed JSON is printed and also leaves it null.
        String lastMessageJson = x0_2.a(manager.d.a(key), "");
        if (!TextUtils.isEmpty(lastMessageJson)) {
            try {
                lastMessage = new UInAppMessage(new JSONObject(lastMessageJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (newMessage != null) {
            // When a different message replaces the stored one, the old message's cached file path
            // from v9.a is handed to a9 through m8.a.
            if (lastMessage != null && !newMessage.msg_id.equals(lastMessage.msg_id)) {
                File cachedFile = new File(v9.a(this.a, lastMessage.msg_id));
                InAppMessageManager.getInstance(this.a).getClass();
                m8.a(new a9(cachedFile));
            }

            this.c = newMessage;
        } else {
            // With neither a new nor a stored message there is nothing to show.
            if (lastMessage == null) {
                return;
            }

            this.c = lastMessage;
        }

        // Reset the show count when the card was last shown on another day
        if (this.c.show_type == 1) {
            String showLabel = this.b;
            Calendar lastShown = Calendar.getInstance();
            InAppMessageManager showManager = InAppMessageManager.getInstance(this.a);
            showManager.getClass();
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append("KEY_LAST_SHOW_CARD_TS_").append(showLabel);
            String showKey = keyBuilder.toString();
            // Without a stored timestamp the default 0 gives the epoch, whose year differs from
            // now, so the reset call runs.
            lastShown.setTimeInMillis(Long.parseLong(x0_2.a(showManager.d.a(showKey), "0")));
            Calendar now = Calendar.getInstance();
            // Fields 6 and 1 are DAY_OF_YEAR and YEAR; day 200 of last year against day 200 now
            // still differs by year and triggers the reset.
            if (lastShown.get(6) != now.get(6) || lastShown.get(1) != now.get(1)) {
                InAppMessageManager.getInstance(this.a).a(0, this.c.msg_id);
            }
        }

        InAppMessageManager.getInstance(this.a).getClass();
        // The remaining steps run only when the manager's static a accepts the message.
        if (InAppMessageManager.a(this.c)) {
            InAppMessageManager countManager = InAppMessageManager.getInstance(this.a);
            UInAppMessage current = this.c;
            countManager.getClass();
            // Stop once the message has been shown its allowed number of times
            if (current.show_times != 0) {
                key = current.msg_id;
                // With show_times 3, a stored count of 3 stops here; no stored count reads as 0,
                // so the card proceeds.
                if (Integer.parseInt(x0_2.a(countManager.d.a(key), "0")) >= current.show_times) {
                    return;
                }
            }

            // Types 5 and 6 skip the image download; every other type waits for c3_2, which calls
            // back into a(Bitmap[]) on this object.
            if (this.c.msg_type != 5 && this.c.msg_type != 6) {
                c3_2 downloadTask = new c3_2(this.a, this.c);
                downloadTask.a = this;
                downloadTask.execute(new String[] {this.c.image_url});
                return;
            }

            // On this path the manager's a(c, b) runs before the card is shown, whereas the image
            // path calls it afterwards.
            InAppMessageManager.getInstance(this.a).a(this.c, this.b);

            try {
                UmengCardMessage cardMessage = new UmengCardMessage();
                cardMessage.j = this.d;
                Bundle arguments = new Bundle();
                arguments.putString("label", this.b);
                arguments.putString("msg", this.c.getRaw().toString());
                cardMessage.setArguments(arguments);
                cardMessage.show(this.a.getFragmentManager(), this.b);
                InAppMessageManager.getInstance(this.a).a(1, this.c.msg_id);
                InAppMessageManager tsManager = InAppMessageManager.getInstance(this.a);
                String tsLabel = this.b;
                tsManager.getClass();
                m8.a(new a8(tsManager, "KEY_LAST_SHOW_CARD_TS_" + tsLabel, "" + System.currentTimeMillis()));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

    }

    @Override
    public final void a(UInAppMessage message) {
    }
}
