/*
 * Wraps one contract history ListBean in the nested Contract class. The reference is stored as
 * given.
 */
package telnonia.com.cn.company.my.event;

import telnonia.com.cn.company.my.model.ContractHistoryModel;

public class ContractEvent {
    public static class Contract {
        public ContractHistoryModel.DataBean.ListBean listBean;

        public Contract(ContractHistoryModel.DataBean.ListBean listBean) {
            this.listBean = listBean;
        }
    }
}
