/*
 * Carries two location strings and a location id in the nested Location class, assigned in
 * constructor argument order.
 */
package telnonia.com.cn.company.my.event;

public class LocationEvent {
    public static class Location {
        public String location1;
        public String location2;
        public String locationId;

        public Location(String location1, String location2, String locationId) {
            this.location1 = location1;
            this.location2 = location2;
            this.locationId = locationId;
        }
    }
}
