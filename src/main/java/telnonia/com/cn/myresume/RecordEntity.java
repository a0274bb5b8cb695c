/*
 * Holds one search record (keyword, region, hy and zw, each with a tag, plus an update time and a
 * result count), with equality defined on the four main values only.
 */
package telnonia.com.cn.myresume;

public class RecordEntity {
	private String keyword;
	private String region;
	private String region_tag;
	private String hy;
	private String hy_tag;
	private String zw;
	private String zw_tag;
	/**
	 * The only field that toString prints.
	 */
	private long updatetime;

	/**
	 * Not set by either constructor, so it stays 0 until setResult_num is called.
	 */
	private int result_num;

	public RecordEntity() {
	}

	public RecordEntity(String keyword, String region, String region_tag, String hy, String hy_tag, String zw,
			String zw_tag, long updatetime) {
		this.keyword = keyword;
		this.region = region;
		this.region_tag = region_tag;
		this.hy = hy;
		this.hy_tag = hy_tag;
		this.zw = zw;
		this.zw_tag = zw_tag;
		this.updatetime = updatetime;
	}

	/**
	 * Equality compares keyword, region, hy and zw only; the tags, the time and result_num are
	 * ignored. A null or non-RecordEntity argument gives false, and a null field matches only a
	 * null field. hashCode is not overridden, so equal records can hash differently in
	 * hash-based collections.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RecordEntity)) {
			return false;
		}
		RecordEntity temp = (RecordEntity) o;
		if (same(temp.getKeyword(), this.getKeyword()) && same(temp.getRegion(), this.getRegion())
				&& same(temp.getHy(), this.getHy()) && same(temp.getZw(), this.getZw())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Two nulls match; otherwise a non-null a is compared with equals, so a null a with a non-null
	 * b, or a non-null a with a null b, gives false.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegion_tag() {
		return region_tag;
	}

	public void setRegion_tag(String region_tag) {
		this.region_tag = region_tag;
	}

	public String getHy() {
		return hy;
	}

	public void setHy(String hy) {
		this.hy = hy;
	}

	public String getHy_tag() {
		return hy_tag;
	}

	public void setHy_tag(String hy_tag) {
		this.hy_tag = hy_tag;
	}

	public String getZw() {
		return zw;
	}

	public void setZw(String zw) {
		this.zw = zw;
	}

	public String getZw_tag() {
		return zw_tag;
	}

	public void setZw_tag(String zw_tag) {
		this.zw_tag = zw_tag;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}
	@Override
	public String toString() {
		// Prints only the time, e.g. "updatetime: 42", so two records that differ only in keyword
		// print the same.
		return "updatetime: "+updatetime;
	}

	public int getResult_num() {
		return result_num;
	}

	public void setResult_num(int result_num) {
		this.result_num = result_num;
	}
}
