/*
 * Describes one inactive device with four strings: device name, vehicle name, last GPS time and
 * last location. Each sits behind a getter and setter that pass values through unchanged.
 */
package entity;

public class InactiveData {

    String devname,lastGPSTime,lastLocation,vehicleName;

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public String getLastGPSTime() {
        return lastGPSTime;
    }

    public void setLastGPSTime(String lastGPSTime) {
        this.lastGPSTime = lastGPSTime;
    }

    public String getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(String lastLocation) {
        this.lastLocation = lastLocation;
    }
}
