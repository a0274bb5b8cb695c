/*
 * Merges one message's in-app display and interaction counts into a row of a content-provider
 * cache keyed by MsgId, on whatever thread runs it. run first looks the row up and reads it into a
 * CachedStatsRecord, closing the cursor before any write. If a row exists, each count is added to
 * the stored value and the row is updated; otherwise a new row holds the counts as given. Time is
 * set to the current time on both paths, and any exception is logged and swallowed rather than
 * passed to the caller.
 */
package com.umeng.message.proguard;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.umeng.commonsdk.debug.UMLog;
import com.umeng.message.inapp.InAppMessageManager;

/**
 * The constructor only captures arguments, so the database work happens entirely in run.
 */
public final class InAppCacheLogTask implements Runnable {
    public final InAppMessageManager manager;
    public final String msgId;
    public final int msgType;
    /**
     * Each num field is a delta to add to the stored total, not an absolute value.
     */
    public final int numDisplay;
    public final int numOpenFull;
    public final int numOpenTop;
    public final int numOpenBottom;
    public final int numClose;
    public final int numDuration;
    public final int numCustom;


    public InAppCacheLogTask(InAppMessageManager manager, String msgId, int msgType, int numDisplay, int numOpenFull, int numOpenTop, int numOpenBottom, int numClose, int numDuration, int numCustom) {
        this.manager = manager;
        this.msgId = msgId;
        this.msgType = msgType;
        this.numDisplay = numDisplay;
        this.numOpenFull = numOpenFull;
        this.numOpenTop = numOpenTop;
        this.numOpenBottom = numOpenBottom;
        this.numClose = numClose;
        this.numDuration = numDuration;
        this.numCustom = numCustom;
    }

    @Override
    public final void run() {
        try {
            InAppMessageManager inAppMessageManager = this.manager;
            String id = this.msgId;
            String[] selectionArgs = {id};

            // The same MsgId selection is used for the update below, so a lookup and its write
            // target the same rows.
            Cursor query = inAppMessageManager.context.getContentResolver().query(CacheUris.getUri(inAppMessageManager.context), null, "MsgId=?", selectionArgs, null);
            // A null cursor or an empty result both count as no stored row, which leads to the
            // insert branch.
            boolean moveToFirst = query != null ? query.moveToFirst() : false;
            CachedStatsRecord cachedStatsRecord = null;
            if (moveToFirst) {
                // Only the first matching row is read; any further rows with the same MsgId are
                // not summed in.
                cachedStatsRecord = new CachedStatsRecord(query);
            }
            // The cursor is closed before any write, so it is not held open across the update or
            // insert.
            if (query != null) {
                query.close();
            }
            if (cachedStatsRecord != null) {
                // Add the new counts to the stored row
                String updateMsgId = this.msgId;
                // MsgType is replaced by this task's type rather than combined with the stored
                // one.
                int type = this.msgType;
                // Worked case: a stored NumDisplay of 3 plus a numDisplay of 1 writes 4; a delta
                // of 0 leaves the column unchanged.
                int display = this.numDisplay + cachedStatsRecord.numDisplay;
                int openFull = this.numOpenFull + cachedStatsRecord.numOpenFull;
                int openTop = this.numOpenTop + cachedStatsRecord.numOpenTop;
                int openBottom = this.numOpenBottom + cachedStatsRecord.numOpenBottom;
                int close = this.numClose + cachedStatsRecord.numClose;
                int duration = this.numDuration + cachedStatsRecord.numDuration;
                int custom = this.numCustom + cachedStatsRecord.numCustom;
                // Time records when the row was last written, not when it was first created.
                long currentTimeMillis = System.currentTimeMillis();
                String[] updateArgs = {this.msgId};
                InAppMessageManager updateManager = this.manager;
                ContentResolver contentResolver = updateManager.context.getContentResolver();
                Uri uri = CacheUris.getUri(updateManager.context);

                ContentValues contentValues = new ContentValues();
                contentValues.put("Time", Long.valueOf(currentTimeMillis));
                contentValues.put("MsgId", updateMsgId);
                contentValues.put("MsgType", Integer.valueOf(type));
                contentValues.put("NumDisplay", Integer.valueOf(display));
                contentValues.put("NumOpenFull", Integer.valueOf(openFull));
                contentValues.put("NumOpenTop", Integer.valueOf(openTop));
                contentValues.put("NumOpenBottom", Integer.valueOf(openBottom));
                contentValues.put("NumClose", Integer.valueOf(close));
                contentValues.put("NumDuration", Integer.valueOf(duration));
                contentValues.put("NumCustom", Integer.valueOf(custom));

                // The update is guarded only by MsgId, so every row with that id gets these summed
                // values.
                contentResolver.update(uri, contentValues, "MsgId=?", updateArgs);
            } else {
                String insertMsgId = this.msgId;
                int type = this.msgType;
                int display = this.numDisplay;
                int openFull = this.numOpenFull;
                int openTop = this.numOpenTop;
                int openBottom = this.numOpenBottom;
                int close = this.numClose;
                int duration = this.numDuration;
                // With no stored row the counts are written unchanged, so they start as the first
                // totals for this MsgId.
                int custom = this.numCustom;

                long currentTimeMillis = System.currentTimeMillis();
                InAppMessageManager insertManager = this.manager;
                ContentResolver contentResolver = insertManager.context.getContentResolver();
                Uri uri = CacheUris.getUri(insertManager.context);

                ContentValues contentValues = new ContentValues();
                contentValues.put("Time", Long.valueOf(currentTimeMillis));
                contentValues.put("MsgId", insertMsgId);
                contentValues.put("MsgType", Integer.valueOf(type));
                contentValues.put("NumDisplay", Integer.valueOf(display));
                contentValues.put("NumOpenFull", Integer.valueOf(openFull));
                contentValues.put("NumOpenTop", Integer.valueOf(openTop));
                contentValues.put("NumOpenBottom", Integer.valueOf(openBottom));
                contentValues.put("NumClose", Integer.valueOf(close));
                contentValues.put("NumDuration", Integer.valueOf(duration));
                contentValues.put("NumCustom", Integer.valueOf(custom));

                // This insert writes the same columns as the update branch, keeping both kinds of
                // row in one shape.
                contentResolver.insert(uri, contentValues);
            }
            UMLog.mutlInfo("InAppMessageManager", 2, "store in app cache log success");
        } catch (Exception e) {
            // Failure is only logged; the counts of this task are not retried.
            UMLog.mutlInfo("InAppMessageManager", 0, "store in app cache log fail");
            e.printStackTrace();
        }
    }
}
