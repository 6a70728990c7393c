/*
 * Collects device and app-version strings through setters and turns them into one JSON string with
 * toJsonString. There is no @SerializedName, so Gson uses the field names as keys and renaming a
 * field changes the JSON. LoginDetails and RegisterDetails embed it in their request bodies.
 */
package in.mirivex.babyonboard.database.modelsOld;

import com.google.gson.Gson;

public class DeviceDetails {

    private String deviceName;
    private String deviceBrand;
    private String deviceOSVersion;
    private String deviceSDKVersion;
    private String versionCode;
    private String versionName;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceOSVersion(String deviceOSVersion) {
        this.deviceOSVersion = deviceOSVersion;
    }

    public void setDeviceSDKVersion(String deviceSDKVersion) {
        this.deviceSDKVersion = deviceSDKVersion;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * The Gson JSON of this object; SessionManager sends it as the androidDevice header.
     */
    public String toJsonString() {
        // A new Gson per call; fields never set are null and default Gson omits them from the
        // string.
        return new Gson().toJson(this);
    }
}
