// Stand-in for the old UMeng update SDK (com.umeng.update): see UmengUpdateAgent.
package com.umeng.update;

public interface UmengDialogButtonListener {
    /** status 5: update, 6: ignore, 7: not now. */
    void onClick(int status);
}
