/*
 * Bundles an account, a password and a description of the client device into one mutable object:
 * serial, display name, type, model, CPU, core count and frequency. It declares no constructor, so
 * only Java's default one exists. Fields start as null or 0 and change only through setters, which
 * perform no checks.
 */
package rest.data;

public class LoginRequest {
    private String account;
    private String password;
    private String deviceSn;
    private String deviceDisplayName;
    private int deviceType;
    private String model;
    private String cpu;
    private int cores;
    private int freq;

    public String getAccount() {
        return account;
    }

    public int getCores() {
        return cores;
    }

    public String getCpu() {
        return cpu;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getFreq() {
        return freq;
    }

    public String getModel() {
        return model;
    }

    public String getPassword() {
        return password;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Builds a one-line summary of every field in declaration order. deviceType appears under the
     * label type, and null strings print as the text null.
     */
    @Override
    public String toString() {
        return "LoginRequest [account=" + account + ", password=" + password + ", deviceSn=" + deviceSn
                + ", deviceDisplayName=" + deviceDisplayName + ", type=" + deviceType + ", model=" + model + ", cpu="
                + cpu + ", cores=" + cores + ", freq=" + freq + "]";
    }

}
