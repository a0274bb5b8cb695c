/*
 * Wraps one MemPosCountModel in a nested event class. The constructor stores the model reference
 * exactly as passed, with no null check.
 */
package telnonia.com.cn.company.my.event;

import telnonia.com.cn.company.my.model.MemPosCountModel;

public class MineEvent {

    /**
     * 企业职位简历统计消息
     */
    public static class CompanyPositionResumeStatisticsEvent {

        public MemPosCountModel memPosCountModel;

        public CompanyPositionResumeStatisticsEvent(MemPosCountModel memPosCountModel) {
            this.memPosCountModel = memPosCountModel;
        }
    }
}
