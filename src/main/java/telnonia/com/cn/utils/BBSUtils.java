package telnonia.com.cn.utils;

import android.text.TextUtils;

import telnonia.com.cn.bbs.model.AttachmentsBean;
import telnonia.com.cn.common.model.PhotoBean;

import java.util.ArrayList;
import java.util.List;

public class BBSUtils {
	/**
	 * 将社区图片转换成 可做放大缩小的图片
	 */
	public static ArrayList<PhotoBean> convertAttachmentsToPhoto(List<AttachmentsBean> attachments) {
		// A null list or a null photo URL throws inside the try block. In that case the whole
		// result becomes null, not a partial list.
		ArrayList<PhotoBean> images;
		try {
			images = new ArrayList<>();
			for (int i = 0; i < attachments.size(); i++) {
				AttachmentsBean attachmentsBean = attachments.get(i);
				PhotoBean photoModel = new PhotoBean();
				String url = attachmentsBean.getBigPhoto();
				String lUrl = attachmentsBean.getSamllPhoto();
				// A non-empty big photo without an http prefix is treated as a local path first. After that
				// comes a local small photo. Only when both are http is the remote URL used.
				if (!url.isEmpty() && !url.startsWith("http")) {
					photoModel.setLocalFile("file://" + url);
				} else if (!lUrl.startsWith("http")) {
					photoModel.setLocalFile("file://" + lUrl);
				} else {
					url = TextUtils.isEmpty(url) ? lUrl : url;//大图为空时使用小图
					photoModel.setUrl(url);
				}
				images.add(photoModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
			images = null;
		}
		return images;
	}
}
