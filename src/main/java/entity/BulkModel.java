/*
 * Holds one vehicle entry with its driver, device id and type, plus a selected flag, so a list of
 * these can track which entries are ticked.
 */
package entity;

public class BulkModel {
    String Vehicleno, Drivername,deviceId,Devicetype;
    /**
     * Defaults to false, so each new entry starts unselected.
     */
    boolean selected;
    /**
     * Kept apart from Vehicleno; neither setter updates the other.
     */
    String vNo;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDrivername() {
        return Drivername;
    }

    public void setDrivername(String drivername) {
        Drivername = drivername;
    }

    public String getVehicleno() {
        return Vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        Vehicleno = vehicleno;
    }

    public String getDevicetype() {
        return Devicetype;
    }

    public void setDevicetype(String devicetype) {
        Devicetype = devicetype;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getvNo() {
        return vNo;
    }

    public void setvNo(String vNo) {
        this.vNo = vNo;
    }
}
