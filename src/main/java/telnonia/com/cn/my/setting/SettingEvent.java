/*
 * Wraps one name string in a small immutable event object that is set at construction and read
 * back through a getter.
 */
package telnonia.com.cn.my.setting;

public class SettingEvent {
	
	public static class ContactEvent {
		private String addName;
		
		public ContactEvent(String addName) {
			super();
			this.addName = addName;
		}

		public String getAddName() {
			return addName;
		}
	}
}
