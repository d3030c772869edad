// Stand-in for UMeng one-key verify (see UMVerifyHelper): a custom layout for the login page, which the
// stand-in does not show.
package com.umeng.umverify.view;

public class UMAuthRegisterXmlConfig {

    public static class Builder {
        public Builder setLayout(int layoutId, UMAbstractPnsViewDelegate delegate) {
            return this;
        }

        public UMAuthRegisterXmlConfig build() {
            return new UMAuthRegisterXmlConfig();
        }
    }
}
