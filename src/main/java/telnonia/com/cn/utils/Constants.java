package telnonia.com.cn.utils;

/**
 * Addresses of the web pages that the app opens.
 */
public class Constants {
    public static class Common {
        public static final String CONTACT_US_URL = "http://m.jobsite.example/contactUs";
    }

    public static class User {
        /** Agreement shown to seekers. */
        public static final String REGISTER_AGREEMENT_URL = "http://m.jobsite.example/agreement";
        /** Agreement shown to companies. */
        public static final String REGISTER_MEM_AGREEMENT_URL = "http://m.jobsite.example/memAgreement";
    }
}
