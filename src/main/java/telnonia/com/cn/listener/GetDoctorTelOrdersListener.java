/*
 * Extends the empty BaseListener with one callback that takes no arguments.
 */
package telnonia.com.cn.listener;

public interface GetDoctorTelOrdersListener extends BaseListener {
    public void getDoctorTelOrders();
}
