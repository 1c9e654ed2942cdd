/*
 * Holds one user's profile, built from server JSON with short keys or rebuilt from a Parcel when
 * passed between activities. Setters route through markChanged, and the resulting changed flag
 * travels with the parcel, so MyProfileActivity can decide whether to save. The birth date
 * 1900-01-01 is used for an empty or unreadable date, and isBirthDateDefault tests for it.
 */
package com.calrevex.one.features.profile;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.calrevex.one.util.DateFormatter;
import com.calrevex.one.util.DateAndTimeFormatter;

public class UserProfile implements Parcelable {
   /**
    * Parcelable requires this static CREATOR field for unmarshalling.
    */
   public static final Parcelable.Creator CREATOR = new UserProfileCreator();
   private String firstName = "";
   private String lastName = "";
   private String email = "";
   private String country = "";
   private String city = "";
   private String gender = "";
   private int timezone = 0;
   private Date birthDate = null;
   public static final Boolean DEFAULT_SHOW_NUMBER = Boolean.valueOf(false);
   private Boolean showNumber;
   private String phoneNumber;
   private String username;
   private boolean dataLoaded;
   private boolean changed;

   /**
    * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
    * mirrored in the other. dataLoaded is not carried and starts false.
    */
   public UserProfile(Parcel in) {
      this.showNumber = DEFAULT_SHOW_NUMBER;
      this.phoneNumber = "";
      this.username = "";
      this.dataLoaded = false;
      this.changed = false;
      this.firstName = in.readString();
      this.lastName = in.readString();
      this.email = in.readString();
      this.country = in.readString();
      this.city = in.readString();
      this.gender = in.readString();
      this.timezone = in.readInt();
      this.birthDate = new Date(in.readLong());
      this.showNumber = Boolean.valueOf(in.readByte() == 1);
      this.phoneNumber = in.readString();
      this.username = in.readString();
      this.changed = in.readByte() == 1;
   }

   /**
    * Any missing key makes getString or getInt throw JSONException. resetFields then puts the
    * fields back to defaults, discarding values already read.
    */
   public UserProfile(JSONObject jsonObject) {
      this.showNumber = DEFAULT_SHOW_NUMBER;
      this.phoneNumber = "";
      this.username = "";
      this.dataLoaded = false;
      this.changed = false;

      try {
         this.firstName = jsonObject.getString("fn");
         this.lastName = jsonObject.getString("ln");
         this.email = jsonObject.getString("em");
         this.country = jsonObject.getString("co");
         this.city = jsonObject.getString("ci");
         this.gender = jsonObject.getString("sx");
         this.timezone = jsonObject.getInt("tz");

         // A badly formatted date falls back to the 1900-01-01 placeholder while keeping the other fields.
         try {
            this.birthDate = this.parseBirthDate(jsonObject);
         } catch (ParseException e) {
            e.printStackTrace();
            try {
               this.birthDate = parseDate("1900-01-01");
            } catch (ParseException e2) {
               e2.printStackTrace();
            }
         }

         // Only 1 means true; 0 and 2 both give false.
         this.showNumber = Boolean.valueOf(1 == jsonObject.getInt("sp"));
         this.phoneNumber = jsonObject.getString("pn");
         this.username = jsonObject.getString("un");
      } catch (JSONException e) {
         e.printStackTrace();
         // resetFields leaves phoneNumber alone, so if only "un" is missing, the "pn" value
         // already read survives.
         this.resetFields();
      }

   }

   /**
    * Read by MyProfileActivity.onDestroy to decide whether ProfileSaveTask runs.
    */
   public boolean isChanged() {
      return this.changed;
   }

   private Date parseBirthDate(JSONObject jsonObject) throws ParseException, JSONException {
      String bd_str = jsonObject.getString("bd");
      return parseDate(bd_str);
   }

   /**
    * An empty string maps to 1900-01-01; otherwise the text must follow yyyy-MM-dd, as in
    * "1985-07-14".
    */
   public static Date parseDate(String bd_str) throws ParseException {
      DateFormatter formatter = new DateFormatter("yyyy-MM-dd");
      return "".equals(bd_str)?formatter.parseDate("1900-01-01"):formatter.parseDate(bd_str);
   }

   private void resetFields() {
      this.firstName = "";
      this.lastName = "";
      this.email = "";
      this.country = "";
      this.city = "";
      this.gender = "";
      this.timezone = 0;

      try {
         this.birthDate = parseDate("1900-01-01");
      } catch (ParseException e) {
         e.printStackTrace();
      }

      this.showNumber = DEFAULT_SHOW_NUMBER;
      this.username = "";
   }

   public String getFirstName() {
      return this.firstName;
   }

   public String getLastName() {
      return this.lastName;
   }

   public String getEmail() {
      return this.email;
   }

   public String getCountry() {
      return this.country;
   }

   public String getCity() {
      return this.city;
   }

   public String getSex() {
      return this.gender;
   }

   public int getTimezone() {
      return this.timezone;
   }

   public Date getBirthDate() {
      return this.birthDate;
   }

   public String formatBirthDate(Context context) {
      return DateAndTimeFormatter.formatShortDate(context, this.birthDate);
   }

   public Boolean getShowNumber() {
      return this.showNumber;
   }

   public String getPhoneNumber() {
      return this.phoneNumber;
   }

   public String getUsername() {
      return this.username;
   }

   public void setFirstName(String firstName) {
      // markChanged runs before the assignment because it compares against the old value; every
      // setter below keeps that order.
      this.markChanged(this.firstName, firstName);
      this.firstName = firstName;
   }

   public void setLastName(String lastName) {
      this.markChanged(this.lastName, lastName);
      this.lastName = lastName;
   }

   public void setEmail(String email) {
      this.markChanged(this.email, email);
      this.email = email;
   }

   public void setCountryIso(String country) {
      this.markChanged(this.country, country);
      this.country = country;
   }

   public void setCity(String city) {
      this.markChanged(this.city, city);
      this.city = city;
   }

   public void setSex(String gender) {
      this.markChanged(this.gender, gender);
      this.gender = gender;
   }

   public void setBirthDate(Date birthDate) {
      this.markChanged(this.birthDate, birthDate);
      this.birthDate = birthDate;
   }

   public void setShowNumber(Boolean showNumber) {
      this.markChanged(this.showNumber, showNumber);
      this.showNumber = showNumber;
   }

   public void setUsername(String username) {
      this.markChanged(this.username, username);
      this.username = username;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Booleans are written as bytes 1 or 0 and birthDate as epoch milliseconds, so birthDate must
    * not be null here.
    */
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.firstName);
      dest.writeString(this.lastName);
      dest.writeString(this.email);
      dest.writeString(this.country);
      dest.writeString(this.city);
      dest.writeString(this.gender);
      dest.writeInt(this.timezone);
      dest.writeLong(this.birthDate.getTime());
      dest.writeByte((byte)(this.showNumber.booleanValue()?1:0));
      dest.writeString(this.phoneNumber);
      dest.writeString(this.username);
      dest.writeByte((byte)(this.changed?1:0));
   }

   // Once a value has changed the flag stays set
   private void markChanged(Object oldValue, Object newValue) {
      // A null new value never sets the flag, and an equal one leaves it false. Setting city
      // "Oslo" when it is already "Oslo" keeps the profile unchanged.
      if(newValue != null && !this.changed) {
         this.changed = !newValue.equals(oldValue);
      }
   }

   /**
    * Returns false when the reference date cannot be parsed, as well as for any date on another
    * day.
    */
   public static boolean isBirthDateDefault(Date date) {
      boolean same = false;

      try {
         same = DateAndTimeFormatter.isSameDay(date, parseDate("1900-01-01"));
      } catch (ParseException e) {
         e.printStackTrace();
      }

      return same;
   }
}
