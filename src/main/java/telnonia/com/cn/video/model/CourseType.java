/*
 * Represents one node in a tree of course types. Each node has an id, a code value and label, an
 * order, a level, a parent id, a disabled flag, a selection flag and a list of child nodes of the
 * same type. It implements Parcelable, so a node and its whole subtree can be written to an
 * Android Parcel and rebuilt. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. String getters turn null into an empty string.
 */
package telnonia.com.cn.video.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CourseType implements Parcelable {
    private String id;
    private String codeValue;
    private int codeOrder;
    private String parentId;
    private int levels;
    private boolean disabledFlag;
    private String codeValueLabel;
	
    private boolean selected;
    
    private List<CourseType> childList;

    /**
     * Sets only the id, code value and parent id. The other fields keep their defaults (0, false
     * or null) until they are set.
     */
    public CourseType(String id, String codeValue, String parentId) {
        this.id = id;
        this.codeValue = codeValue;
        this.parentId = parentId;
    }

    public List<CourseType> getChildList() {
        return childList == null ? new ArrayList<>() : childList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes selected first, and the Parcel constructor reads it first as well. Any change to
        // this order must be mirrored there, or every later field is read wrongly.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeString(this.codeValue);
        dest.writeInt(this.codeOrder);
        dest.writeString(this.parentId);
        dest.writeInt(this.levels);
        dest.writeByte(this.disabledFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.codeValueLabel);
        // Each child is written through its own writeToParcel, so the subtree is written
        // recursively. A null childList is written as a null marker.
        dest.writeTypedList(this.childList);
    }

    protected CourseType(Parcel in) {
        this.selected = in.readByte() != 0;
        this.id = in.readString();
        this.codeValue = in.readString();
        this.codeOrder = in.readInt();
        this.parentId = in.readString();
        this.levels = in.readInt();
        this.disabledFlag = in.readByte() != 0;
        this.codeValueLabel = in.readString();
        // Rebuilds the children through CREATOR, which recurses into each subtree. A list written
        // as null comes back as null, and getChildList then presents it as an empty list.
        this.childList = in.createTypedArrayList(CourseType.CREATOR);
    }

    public static final Creator<CourseType> CREATOR = new Creator<CourseType>() {
        @Override
        public CourseType createFromParcel(Parcel source) {
            return new CourseType(source);
        }

        @Override
        public CourseType[] newArray(int size) {
            return new CourseType[size];
        }
    };
	
	public int getCodeOrder() {
        return codeOrder;
    }

    public String getCodeValue() {
        return codeValue == null ? "" : codeValue;
    }

    public String getCodeValueLabel() {
        return codeValueLabel == null ? "" : codeValueLabel;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public int getLevels() {
        return levels;
    }

    public String getParentId() {
        return parentId == null ? "" : parentId;
    }

    public boolean isDisabledFlag() {
        return disabledFlag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChildList(List<CourseType> childList) {
        this.childList = childList;
    }

    public void setCodeOrder(int codeOrder) {
        this.codeOrder = codeOrder;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public void setCodeValueLabel(String codeValueLabel) {
        this.codeValueLabel = codeValueLabel;
    }

    public void setDisabledFlag(boolean disabledFlag) {
        this.disabledFlag = disabledFlag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
	
	
}
