/*
 * Holds fleet-wide analytics figures as strings: totals of vehicles, distance and vehicle states,
 * best and worst entries with their distances, time figures, and four percentage values. Each
 * field has a matching getter and setter that store and return the value unchanged. No totals or
 * percentages are computed here, so the caller must fill in every figure.
 */
package entity;

public class DataAnalyticsModel {

    /**
     * Counts and distances are strings, so summing or comparing them needs parsing first, and an
     * unset one is null, not zero.
     */
    String totalvehicle;
    String totalkilometer;
    String totalon;
    String totalinactive;
    String totalhalt;
    String totalidle;
    /**
     * best and worst hold only a string each, and the matching distances live separately in bestkm
     * and worstkm, so setting one does not update the other.
     */
    String best;
    String idletime;
    String occupancy;
    String runtime;
    String stoptime;
    String worst;

    String bestkm;
    String worstkm;
    /**
     * Four fields share one declaration. Each still has its own getter and setter below, and none
     * is derived from runtime, idletime or occupancy in this class.
     */
    String occupancypercentage, operationalpercentage,runtimepercentage,idletimepercentage;

    public String getBest() {
        return best;
    }

    public void setBest(String best) {
        this.best = best;
    }

    public String getIdletime() {
        return idletime;
    }

    public void setIdletime(String idletime) {
        this.idletime = idletime;
    }

    public String getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(String occupancy) {
        this.occupancy = occupancy;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public String getTotalhalt() {
        return totalhalt;
    }

    public void setTotalhalt(String totalhalt) {
        this.totalhalt = totalhalt;
    }

    public String getTotalidle() {
        return totalidle;
    }

    public void setTotalidle(String totalidle) {
        this.totalidle = totalidle;
    }

    public String getTotalinactive() {
        return totalinactive;
    }

    public void setTotalinactive(String totalinactive) {
        this.totalinactive = totalinactive;
    }

    public String getTotalkilometer() {
        return totalkilometer;
    }

    public void setTotalkilometer(String totalkilometer) {
        this.totalkilometer = totalkilometer;
    }

    public String getTotalon() {
        return totalon;
    }

    public void setTotalon(String totalon) {
        this.totalon = totalon;
    }

    public String getTotalvehicle() {
        return totalvehicle;
    }

    public void setTotalvehicle(String totalvehicle) {
        this.totalvehicle = totalvehicle;
    }

    public String getWorst() {
        return worst;
    }

    public void setWorst(String worst) {
        this.worst = worst;
    }

    public String getBestkm() {
        return bestkm;
    }

    public void setBestkm(String bestkm) {
        this.bestkm = bestkm;
    }

    public String getWorstkm() {
        return worstkm;
    }

    public void setWorstkm(String worstkm) {
        this.worstkm = worstkm;
    }

    public String getOccupancypercentage() {
        return occupancypercentage;
    }

    /**
     * Any string is accepted, including one with a percent sign or a value outside 0 to 100,
     * because no range check is made.
     */
    public void setOccupancypercentage(String occupancypercentage) {
        this.occupancypercentage = occupancypercentage;
    }

    public String getOperationalpercentage() {
        return operationalpercentage;
    }

    public void setOperationalpercentage(String operationalpercentage) {
        this.operationalpercentage = operationalpercentage;
    }

    public String getRuntimepercentage() {
        return runtimepercentage;
    }

    public void setRuntimepercentage(String runtimepercentage) {
        this.runtimepercentage = runtimepercentage;
    }

    public String getIdletimepercentage() {
        return idletimepercentage;
    }

    public void setIdletimepercentage(String idletimepercentage) {
        this.idletimepercentage = idletimepercentage;
    }
}
