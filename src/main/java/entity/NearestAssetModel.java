/*
 * Describes one asset found near a point: vehicle number, device code, driver, location,
 * coordinates and distance, all as strings with plain getters and setters.
 */
package entity;

public class NearestAssetModel {

    String Drivername;
    String Lat;
    String Location;
    /**
     * Inside this class the simple name Long refers to this field and obscures java.lang.Long, so
     * the wrapper type must be written with its full name here.
     */
    String Long;
    String VehicleNo;
    String distance;

    String device_code;

    public String getDrivername() {
        return Drivername;
    }

    public void setDrivername(String drivername) {
        Drivername = drivername;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLong() {
        return Long;
    }

    /**
     * The parameter is named aLong so that it does not collide with the field Long.
     */
    public void setLong(String aLong) {
        Long = aLong;
    }

    public String getVehicleNo() {
        return VehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        VehicleNo = vehicleNo;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
