package telnonia.com.cn.listener;

import telnonia.com.cn.bean.GetDeptAllListResult;

/**
 * 获取全部科室列表回调
 *
 */
public interface GetDeptAllListListener extends BaseListener {
    // 回调
    public void getDeptAllList(GetDeptAllListResult result);
}
