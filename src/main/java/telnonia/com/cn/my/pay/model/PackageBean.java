/*
 * Gson target for the package list response read by PayDao.getPackageList. It inherits the common
 * response fields from BaseBean and groups PayPackageBean entries under the three JSON keys
 * payPackageList11, 12 and 13.
 */
package telnonia.com.cn.my.pay.model;

import telnonia.com.cn.bbs.model.BaseBean;

import java.util.List;

public class PackageBean extends BaseBean {

    public PackageList data;

    public static class PackageList {
        public List<PayPackageBean> payPackageList13;
        public List<PayPackageBean> payPackageList11;
        public List<PayPackageBean> payPackageList12;
    }

    public static class PayPackageBean {

        public int id;
        public int packageId;

        public String packageName;
        public String displayName;
        public int price;
        public int type;
        public int day;  //有效期
        /**
         * It defaults to false when the JSON has no such key.
         */
        public boolean isSelected;

    }
}
