/*
 * Bundles a resume list with resume-to-posting id pairs; both stay null until assigned.
 */
package telnonia.com.cn.company.resume.model;

import java.util.List;

public class ResumeModel2 {
	public List<ResumeModel> listData;
	public List<ResIdToPubIdBean> resIdToPubIdList;//简历id和岗位id的映射

}
