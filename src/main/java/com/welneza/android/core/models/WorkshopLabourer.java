/*
 * Represents a person working at a workshop, filled by Gson and passed between components as a
 * Parcelable. The accessors for name, gender, phone, username, email, user id and profile picture
 * read from and write to the nested User. Wages, job type, payment period, role, national id and
 * the flags are kept on this object. Job type and payment period are converted between display
 * forms such as "Full Time" and lower-case underscore forms such as "full_time". Many setters
 * return this so that calls can be chained, and the Parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.welneza.android.core.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WorkshopLabourer implements Parcelable, BaseModel {
    /**
     * These are the display forms of the job type, and the private constants below are the
     * lower-case underscore forms that getJobType turns into them.
     */
    public static final String FULL_TIME = "Full Time";
    public static final String PART_TIME = "Part Time";
    private static final String PART_TIME_LOWER = "part_time";
    private static final String FULL_TIME_LOWER = "full_time";

    public static final Creator<WorkshopLabourer> CREATOR = new Creator<WorkshopLabourer>() {
        @Override
        public WorkshopLabourer createFromParcel(Parcel in) {
            return new WorkshopLabourer(in);
        }

        @Override
        public WorkshopLabourer[] newArray(int size) {
            return new WorkshopLabourer[size];
        }
    };

    private Integer userId;
    /**
     * Stays -1 for a labourer made with the no-arg constructor until an id is set.
     */
    private int id = -1;
    @SerializedName("user")
    private User user;

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;

    private String username;

    @SerializedName("wages")
    private String wages;
    @SerializedName("phone_number")
    private String phoneNo;
    private String gender;
    @SerializedName("job_type")
    private String jobType;
    private boolean saved;
    private boolean isLocal;

    /**
     * Filled from the JSON key "workshop" as a plain int.
     */
    @SerializedName("workshop")
    private int workshopId;

    private long timeUpdated;

    @SerializedName("category")
    private String category;

    private List<Skill> skills;

    @SerializedName("is_owner")
    private boolean is_owner;

    private boolean is_active;
    private String profilePathUri;

    @SerializedName("national_id")
    private String nationalId;

    @SerializedName("role")
    private String role;

    private boolean hasBeenEdited;

    @SerializedName("payment_period")
    private String mPaymentPeriod;


    public WorkshopLabourer() {
        // Creating a User here lets the delegating getters and setters work on a new instance
        // without a null check.
        user = new User();
    }

    /**
     * The order must match writeToParcel: the text fields, two flags, the ids, the time, the user,
     * the category, the skills, then the remaining flags and strings.
     */
    protected WorkshopLabourer(Parcel in)
    {
        firstName = in.readString();
        lastName = in.readString();
        wages = in.readString();
        phoneNo = in.readString();
        gender = in.readString();
        jobType = in.readString();
        saved = in.readByte() != 0;
        isLocal = in.readByte() != 0;
        id = in.readInt();
        workshopId = in.readInt();
        timeUpdated = in.readLong();
        // Comes back null if a null user was written, and then the User-backed getters throw
        // NullPointerException.
        user = in.readParcelable(User.class.getClassLoader());
        category = in.readString();
        skills = in.createTypedArrayList(Skill.CREATOR);
        is_owner = in.readByte() != 0;
        username = in.readString();
        is_active = in.readByte() != 0;
        profilePathUri = in.readString();
        nationalId = in.readString();
        role = in.readString();
        hasBeenEdited = in.readByte() != 0;
        mPaymentPeriod = in.readString();
    }

    /**
     * method for converting labourer jobType 'Full Time or Part Time' to full_time or
     * part_time respectively
     */
    public static String getJobTypeFormattedLower_(String jobType) {
        if (jobType.equals(FULL_TIME))
            return FULL_TIME_LOWER;
        else
            return PART_TIME_LOWER;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(wages);
        dest.writeString(phoneNo);
        dest.writeString(gender);
        dest.writeString(jobType);
        dest.writeByte((byte) (saved ? 1 : 0));
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeInt(id);
        dest.writeInt(workshopId);
        dest.writeLong(timeUpdated);
        dest.writeParcelable(user, flags);

        dest.writeString(category);
        dest.writeTypedList(skills);

        dest.writeByte((byte) (is_owner ? 1 : 0));

        dest.writeString(username);

        dest.writeByte((byte) (is_active ? 1 : 0));

        dest.writeString(profilePathUri);

        dest.writeString(nationalId);

        dest.writeString(role);

        dest.writeByte((byte) (hasBeenEdited ? 1 : 0));

        dest.writeString(mPaymentPeriod);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getFirstName() {
        return user.getFirst_name();
    }

    public WorkshopLabourer setFirstName(String firstName) {
        this.user.setFirst_name(firstName);
        return this;
    }

    public String getLastName() {
        return user.getLast_name();
    }

    public WorkshopLabourer setLastName(String lastName) {
        this.user.setLast_name(lastName);
        return this;
    }

    public String getWages() {
        return wages;
    }

    public WorkshopLabourer setWages(String wages) {
        this.wages = wages;
        return this;
    }

    public String getGender() {
        return user.getGender();
    }

    public WorkshopLabourer setGender(String gender) {
        this.user.setGender(gender);
        return this;
    }

    public String getFormattedGenderFirstCaps()
    {
        // Capitalises the first letter only, so "male" becomes "Male" and "mALE" becomes "MALE". A
        // missing user or a null or empty gender gives "".
        if (user != null && user.getGender() != null && !user.getGender().isEmpty()) {
            return user.getGender().substring(0, 1).toUpperCase() + user.getGender().substring(1);
        }
        else {
            return "";
        }
    }

    /**
     * method to return the job type in upper format
     */
    public String getJobType() {
        // Maps "part_time" to "Part Time" and "full_time" to "Full Time", and returns any other
        // value unchanged, so a stored "Full Time" comes back as it is.
        if (jobType == null) return null;
        switch(jobType) {
            case PART_TIME_LOWER:
                return PART_TIME;
            case FULL_TIME_LOWER:
                return FULL_TIME;
            default:
                return jobType;
        }
    }

    /**
     * Stores the value as given with no conversion, so either form may be held here.
     */
    public WorkshopLabourer setJobType(String jobType) {
        this.jobType = jobType;
        return this;
    }

    public boolean isSaved()
    {
        return saved;
    }

    public WorkshopLabourer setSaved(boolean saved)
    {
        this.saved = saved;
        return this;
    }

    public String getPhoneNo() {
        // The phone number is kept as the contact phone of the nested User.
        return user.getContact_phone();
    }

    public WorkshopLabourer setPhoneNo(String phoneNo) {
        user.setContact_phone(phoneNo);
        return this;
    }

    public boolean isLocal()
    {
        return isLocal;
    }

    public WorkshopLabourer setLocal(boolean local)
    {
        isLocal = local;
        return this;
    }

    @Override
    public int getUId()
    {
        return id;
    }

    public int getId() {
        return id;
    }

    public WorkshopLabourer setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * Reads the id from the nested User, which setUserId keeps up to date.
     */
    public int getUserId(){
        return user.getId();
    }

    /**
     * Writes the id both to the userId field and to the nested User.
     */
    public void setUserId(int userId)
    {
        this.userId = userId;
        user.setId(userId);
    }

    @Override
    public void setTimeUpdated(long timeUpdated) {
        this.timeUpdated = timeUpdated;
    }

    public int getWorkshopId()
    {
        return workshopId;
    }

    public WorkshopLabourer setWorkshopId(int workshopId)
    {
        this.workshopId = workshopId;
        return this;
    }

    /**
     * The picture Uri is stored and read through the nested User and not through the
     * profilePathUri field.
     */
    public Uri getProfilePathUri() {
        return user.getProfilePicUri();
    }

    public void setProfilePathUri(Uri profilePathUri) {
        this.user.setProfilePicUri(profilePathUri);

    }

    public String getNationalId() {
        return nationalId;
    }

    public void setNationalId(String nationalId) {
        this.nationalId = nationalId;
    }

    public String getRole()
    {
        // Replaces a null role with "" and keeps that, so later calls and writeToParcel also see
        // "".
        if (role == null) role = "";
        return role;
    }

    public void setRole(String role)
    {
        this.role = role;
    }


    public String getUsername() {
        return user.getUsername();
    }

    public void setUsername(String username) {
        user.setUsername(username);
    }

    public String getEmail() {
        return user.getEmail();
    }

    public void setEmail(String email) {
        user.setEmail(email);
    }

    public boolean is_owner() {
        return is_owner;
    }

    public void setIs_owner(boolean is_owner) {
        this.is_owner = is_owner;
    }

    public boolean isHasBeenEdited() {
        return hasBeenEdited;
    }

    public void setHasBeenEdited(boolean hasBeenEdited) {
        this.hasBeenEdited = hasBeenEdited;
    }

    /**
     * Creates and keeps an empty list when skills are null, so items a caller adds to the returned
     * list stay on this labourer.
     */
    public List<Skill> getSkills() {

        if (skills == null){
            skills = new ArrayList<>();
        }

        return skills;
    }

    public void setSkills(List<Skill> skills) {
        this.skills = skills;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Builds its text from the fields on this object and not from the getters that read the
        // User.
        stringBuilder.append(id).append(" ").append(workshopId).append(" ").append(firstName).append
                (" ").append(lastName).append(" pay = ").append
                (wages).append(" phoneNo: ").append(phoneNo).append(" gender: ").append(gender).append
                (" jobType: ").append(jobType).append(" is_owner: ").append(is_owner);
        return stringBuilder.toString();
    }

    public String getPaymentPeriod()
    {
        return mPaymentPeriod;
    }

    public void setPaymentPeriod(String paymentPeriod)
    {
        mPaymentPeriod = paymentPeriod;
    }

    /**
     * replace the inputted payment period ie replace all spaces with underscores
     * and convert to lower case letter
     */
    public String getApiFormattedPaymentPeriod(){
        // Lower-cases the period and turns each space into an underscore, so "Per Month" becomes
        // "per_month", and a null period gives null.
        if (mPaymentPeriod == null) return null;
        return mPaymentPeriod.toLowerCase().replace(" ", "_");
    }
}
