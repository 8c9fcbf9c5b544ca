/*
 * Holds the values a user enters to register: login identifier, password, verification code,
 * display name, phone number and profile picture. It passes between Android components as a
 * Parcelable. toRegisterParamsJson splits the fields into two layers and encodes them with
 * ConfigEncoder. Credentials and the code go on a RegistrationRequest, and profile data goes on a
 * nested RegistrationRequestUser. The parcel is six strings in a fixed order, so the parcel
 * constructor and writeToParcel must stay aligned.
 */
package api.business;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.ConfigEncoder;

import rest.data.RegistrationRequest;
import rest.data.RegistrationRequestUser;

public class RegisterParams implements Parcelable {

    private String loginIdentifier;
    private String password;
    private String verificationCode;
    private String displayName;
    private String cellPhone;
    private String profilePicture;

    /**
     * Reads six strings positionally. The order must match writeToParcel exactly, because every
     * field is a String and a swap would go unnoticed by the type system.
     */
    public RegisterParams(Parcel parcel) {
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString());
    }
    public RegisterParams(String loginIdentifier, String password, String verificationCode, String displayName,
                          String cellPhone, String profilePicture) {
        this.loginIdentifier = loginIdentifier;
        this.password = password;
        this.verificationCode = verificationCode;
        this.displayName = displayName;
        this.cellPhone = cellPhone;
        this.profilePicture = profilePicture;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLoginIdentifier() {
        return loginIdentifier;
    }

    public String getPassword() {
        return password;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLoginIdentifier(String loginIdentifier) {
        this.loginIdentifier = loginIdentifier;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String toRegisterParamsJson() {
        RegistrationRequest registrationRequest = new RegistrationRequest();
        // The nested user object gets only the profile fields. Its debug flag is always false and
        // its id always 0, since the user has no server id before registering.
        RegistrationRequestUser u = new RegistrationRequestUser();
        u.setCellPhone(getCellPhone());
        u.setDebug(false);
        u.setDisplayName(getDisplayName());
        u.setId(0L);
        u.setProfilePicture(getProfilePicture());

        // The verification code, login identifier and password sit on the outer request, not on
        // the user object.
        registrationRequest.setVerificationCode(getVerificationCode());
        registrationRequest.setLoginIdentifier(getLoginIdentifier());
        registrationRequest.setPassword(getPassword());
        registrationRequest.setUser(u);

        // A fresh request object is built on each call, so later setter changes show up in the
        // next JSON produced.
        String result = ConfigEncoder.toJson(registrationRequest);
        return result;
    }

    @Override
    public String toString() {
        return "RegisterParams [loginIdentifier=" + loginIdentifier + ", password=" + password + ", verificationCode="
                + verificationCode + ", displayName=" + displayName + ", cellPhone=" + cellPhone + ", profilePicture="
                + profilePicture + "]";
    }
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order: loginIdentifier, password, verificationCode, displayName, cellPhone,
        // profilePicture, the same as the parcel constructor reads them.
        parcel.writeString(loginIdentifier);
        parcel.writeString(password);
        parcel.writeString(verificationCode);
        parcel.writeString(displayName);
        parcel.writeString(cellPhone);
        parcel.writeString(profilePicture);
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the parcel constructor.
     */
    public static final Creator<RegisterParams> CREATOR = new Creator<RegisterParams>() {
        @Override
        public RegisterParams createFromParcel(Parcel source) {
            return new RegisterParams(source);
        }

        @Override
        public RegisterParams[] newArray(int size) {
            return new RegisterParams[size];
        }
    };
}
