/*
 * String tags for the origin of a call: telephone, contact, third-party app, automation or web.
 */
package api.intent.para;

public interface CallLocalType {
    String LOCAL_TYPE_TELEPHONE="app_telephone";
    String LOCAL_TYPE_CONTACT ="app_contact";
    String LOCAL_TYPE_THIRD_APP="third_app";
    String LOCAL_TYPE_AUTOMATION="automation";
    String LOCAL_TYPE_WEB="web";
}
