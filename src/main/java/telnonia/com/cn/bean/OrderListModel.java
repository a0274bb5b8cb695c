/*
 * Holds one page of orders with a record count, adding these to the Code, Msg, Cmd and Time fields
 * it inherits from PulicCommonModel.
 */
package telnonia.com.cn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PulicCommonModel does not implement Serializable, so Java serialization skips the four inherited
 * fields. On deserialization its no-argument constructor runs instead, which resets them to "".
 */
public class OrderListModel extends PulicCommonModel implements Serializable {
    /**
     * Starts as an empty list. It is a public field, so callers can read, change or replace it
     * directly, including with null.
     */
    public List<OrderBean> orderList=new ArrayList<OrderBean>();
    /**
     * RecordCount defaults to 0 and is independent of orderList.size(); nothing ties the two
     * together.
     */
    public int RecordCount;
}
