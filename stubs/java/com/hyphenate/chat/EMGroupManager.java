// Stand-in for the hyphenate IM SDK (com.hyphenate.chat): groups; the app chats one to one only.
package com.hyphenate.chat;

public class EMGroupManager {
    /** Loads the local groups: the app has none, so there is nothing to load. */
    public void loadAllGroups() {
    }
}
