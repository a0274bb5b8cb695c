// Stand-in only (no such class in Baidu's map search SDK): the places that the search stand-ins
// (SuggestionSearch, GeoCoder) can find. Empty unless a test adds places, so by default every
// search finds nothing, as a map service that is not rebuilt.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class StandInPlaces {
    public static class Place {
        public final String name, address, province, city;
        public final LatLng location;

        Place(String name, String address, String province, String city, LatLng location) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.location = location;
        }
    }

    private static final List<Place> PLACES = new ArrayList<>();

    /** For tests: a place the searches can find. */
    public static synchronized void add(String name, String address, String province, String city,
                                        double latitude, double longitude) {
        PLACES.add(new Place(name, address, province, city, new LatLng(latitude, longitude)));
    }

    /** For tests: forgets every place. */
    public static synchronized void clear() {
        PLACES.clear();
    }

    /** The places whose name holds the keyword, in the city when one is given. */
    public static synchronized List<Place> find(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) return found;
        for (Place p : PLACES) {
            if (p.name.contains(keyword) && inCity(p, city)) found.add(p);
        }
        return found;
    }

    /** The place of that name (in the city when one is given), or null. */
    public static synchronized Place named(String name, String city) {
        for (Place p : PLACES) {
            if (p.name.equals(name) && inCity(p, city)) return p;
        }
        return null;
    }

    /** The place nearest the point within about a hundred metres, or null. */
    public static synchronized Place near(LatLng point) {
        Place best = null;
        double bestDistance = 0.001;
        for (Place p : PLACES) {
            double d = Math.hypot(p.location.latitude - point.latitude, p.location.longitude - point.longitude);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    private static boolean inCity(Place p, String city) {
        return city == null || city.isEmpty() || p.city.contains(city) || city.contains(p.city);
    }
}
