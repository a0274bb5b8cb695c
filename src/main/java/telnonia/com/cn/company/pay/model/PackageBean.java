/*
 * Resume-package summary parsed by getResumePackgeList, with counters for usage and limits plus
 * the list of packages on offer.
 */
package telnonia.com.cn.company.pay.model;

import telnonia.com.cn.bbs.model.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageBean extends BaseBean {

    public int canUseNum;
    public int canViewResumeNum;
    public int maxPosNum;
    public int maxResumeNum;
    public int usedNum;
    public int viewedResumeNum;
    /**
     * A PackageBean created with new starts with an empty, non-null list.
     */
    public List<PackageDetail> packageList = new ArrayList<>();
    public String remark;


    /**
     * As a non-static inner class, each PackageDetail is tied to an enclosing PackageBean
     * instance.
     */
    public class PackageDetail implements Serializable {

        public int discount;
        public int discountPrice;//折后价
        public String number;
        public int packageId;
        public String packageName;
        public int price;
        private boolean isSelected;
        public int type;
        public String displayName;//自定义展示名称
        public String additionalDescription = "";//展示描述
    }
}
