/*
 * Keeps the user's profile and session values in the private "MyPrefs" SharedPreferences, reached
 * through one shared instance. setContext is the only place the preferences field gets assigned,
 * so it must run before any getter or setter. Until then that static field is null and each of
 * those calls throws a NullPointerException. Each setter writes a single key with apply(), which
 * saves in the background, and each getter reads that key with its own default. profile_img and
 * context live only in memory and are not saved. MD5 hashes the text wrapped on both sides by a
 * fixed string into lowercase hex.
 */
package com.Lanvotor.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserCredntial {

    private final static UserCredntial instance = new UserCredntial();
    private static final String MyPREFERENCES = "MyPrefs";
    private static SharedPreferences sharedPreferences;
    private static String userId;
    private static boolean isSigned;
    private static ImageView profile_img;
    private static Context context;

    public static UserCredntial getInstance() {
        return instance;
    }


    private UserCredntial() {
    }


    public String getUserId() {
        // Key names are case-sensitive, so "userId" here must match the setter exactly, apart from
        // the differently cased "UserPass".
        return sharedPreferences.getString("userId", "");
    }

    public void setUserPass(String userPass) {
        sharedPreferences.edit().putString("UserPass", userPass).apply();

    }

    public String getUserPass() {
       return sharedPreferences.getString("UserPass", "");
    }


    public void setUserId(String userId) {
        sharedPreferences.edit().putString("userId", userId).apply();
    }

    public String MD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform's default charset, so non-ASCII text hashes according
            // to that charset.
            byte[] array = md.digest(("SALT_PLACEHOLDER" + text + "SALT_PLACEHOLDER").getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte anArray : array) {
                // ORing with 0x100 forces three hex digits, and substring(1, 3) keeps the last
                // two; for example, byte 0x0A becomes "10a" and then "0a".
                sb.append(Integer.toHexString((anArray & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ex) {
        }
        // null is returned only when the MD5 algorithm is unavailable.
        return null;
    }


    public String getUserName() {
        return sharedPreferences.getString("UserName", "اسم مستخدم");
    }

    public String getPhoneNumber() {
        return sharedPreferences.getString("PhoneNumber", "");
    }

    public void setPhoneNumber(String Phone) {
        sharedPreferences.edit().putString("PhoneNumber", Phone).apply();
    }

    public String getFacebookId() {
        // The default is the text "NULL", not a null reference, so callers must compare strings to
        // detect an unset value.
        return sharedPreferences.getString("FacebookId", "NULL");
    }

    public void setFacebookId(String facebookId) {
        sharedPreferences.edit().putString("FacebookId", facebookId).apply();
    }

    public void setUserName(String UserName) {
        sharedPreferences.edit().putString("UserName", UserName).apply();
    }


    public String getUserEmail() {
        return sharedPreferences.getString("UserEmail","");
    }

    public void setUserEmail(String UserEmail) {
        sharedPreferences.edit().putString("UserEmail", UserEmail).apply();
    }

    public boolean isSigned() {
        return sharedPreferences.getBoolean("isSigned", false);
    }

    public void setIsSigned(boolean isSigned) {
        sharedPreferences.edit().putBoolean("isSigned", isSigned).apply();
    }


    public void setToken(String token) {
        sharedPreferences.edit().putString("token", token).apply();
    }


    public String getToken() {
        // A missing token reads as the non-empty text "token", so an empty check will not detect
        // the unset case.
        return sharedPreferences.getString("token", "token");
    }


    public void setType(String type) {
        sharedPreferences.edit().putString("type", type).apply();
    }


    public String getType() {
        // Unset values fall back to "user" here and to "0" for the employee, company and customer
        // ids.
        return sharedPreferences.getString("type", "user");
    }

    public void setEmployeeID(String EmployeeID) {
        sharedPreferences.edit().putString("EmployeeID", EmployeeID).apply();
    }


    public String getEmployeeID() {
        return sharedPreferences.getString("EmployeeID", "0");
    }


    public void setCompanyID(String CompanyID) {
        sharedPreferences.edit().putString("CompanyID", CompanyID).apply();
    }


    public String getCompanyID() {
        return sharedPreferences.getString("CompanyID", "0");
    }
    public void setCustomerID(String CustomerID) {
        sharedPreferences.edit().putString("CustomerID", CustomerID).apply();
    }


    public String getCustomerID() {
        return sharedPreferences.getString("CustomerID", "0");
    }
    public ImageView getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(ImageView profile_img) {
        // The field is static, so writing it through this sets it for every user of the class.
        this.profile_img = profile_img;
    }


    public boolean isConnected() {

        // This returns the last stored flag, not a live check of the network.
        return sharedPreferences.getBoolean("Connected", false);
    }

    public void setConnected(boolean connected) {
        sharedPreferences.edit().putBoolean("Connected", connected).apply();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
        // Each call reopens the same preferences file by name, so switching to another context
        // still reads and writes the same stored values.
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }
}
