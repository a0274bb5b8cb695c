/*
 * Holds the same three strings as LocationEvent.Location (location1, location2 and locationId) in
 * the separate Location2 class.
 */
package telnonia.com.cn.company.my.event;

public class LocationEvent2 {
    public static class Location2 {
        public String location1;
        public String location2;
        public String locationId;

        public Location2(String location1, String location2, String locationId) {
            this.location1 = location1;
            this.location2 = location2;
            this.locationId = locationId;
        }
    }
}
