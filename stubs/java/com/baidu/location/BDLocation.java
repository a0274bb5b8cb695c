// Stand-in for Baidu's location SDK (com.baidu.location.BDLocation): a position the stand-in
// LocationClient took from Android's own location service. No address lookup is done here: the
// city and province are the place that the setting standin.location.city names (a city id of the
// stand-in's region table, cities.tsv in the folder of the setting stubserver.data), else null;
// the address is null.
package com.baidu.location;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;

    public BDLocation(double latitude, double longitude, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    /**
     * Read on every call, so changing the setting also changes locations made before the change;
     * Baidu's BDLocation keeps the city it was given.
     */
    public String getCity() { return region(System.getProperty("standin.location.city"), false); }
    public String getProvince() { return region(System.getProperty("standin.location.city"), true); }
    public String getAddrStr() { return null; }

    /** The name of the region table's place of that id (cityId, cityName, supId, ...), or of its province. */
    private static String region(String id, boolean province) {
        String data = System.getProperty("stubserver.data");
        if (id == null || id.isEmpty() || data == null) return null;
        try {
            for (String line : Files.readAllLines(Paths.get(data, "cities.tsv"), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length > 2 && f[0].equals(id)) return province && !f[2].isEmpty() ? region(f[2], false) : f[1];
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
