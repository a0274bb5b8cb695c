/*
 * Wraps a list of PositionModel values. getDatas answers a null list with a fresh, unstored empty
 * ArrayList, so anything added to that list is lost.
 */
package telnonia.com.cn.im.domain;

import telnonia.com.cn.company.position.model.PositionModel;

import java.util.ArrayList;
import java.util.List;

public class EventEnity {
    private List<PositionModel> datas;

    public EventEnity(List<PositionModel> datas) {
        this.datas = datas;
    }

    public void setDatas(List<PositionModel> datas) {
        this.datas = datas;
    }

    public List<PositionModel> getDatas() {
        if (this.datas == null) {
            return new ArrayList<>();
        }
        return this.datas;
    }
}
