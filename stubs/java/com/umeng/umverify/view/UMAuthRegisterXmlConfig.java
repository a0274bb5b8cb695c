// Stand-in for UMeng one-tap phone sign-in (com.umeng.umverify): no carrier sign-in here, so every
// token request fails and the app falls back to its own sign-in screens.
package com.umeng.umverify.view;

/** A layout shown behind the sign-in page's own views. */
public class UMAuthRegisterXmlConfig {
    public final int layoutId;
    public final UMAbstractPnsViewDelegate delegate;

    private UMAuthRegisterXmlConfig(int layoutId, UMAbstractPnsViewDelegate delegate) {
        this.layoutId = layoutId;
        this.delegate = delegate;
    }

    public static class Builder {
        private int layoutId;
        private UMAbstractPnsViewDelegate delegate;

        public Builder setLayout(int layoutId, UMAbstractPnsViewDelegate delegate) {
            this.layoutId = layoutId;
            this.delegate = delegate;
            return this;
        }

        public UMAuthRegisterXmlConfig build() {
            return new UMAuthRegisterXmlConfig(layoutId, delegate);
        }
    }
}
