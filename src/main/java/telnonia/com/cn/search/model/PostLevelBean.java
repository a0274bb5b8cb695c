/*
 * Represents a node in a tree of post levels; each node holds child and grandson lists of the same
 * type and can be passed through an Android Parcel. Equality and hashing depend only on sortId, so
 * such beans can be found in collections by that key regardless of their other fields.
 * writeToParcel and the Parcel constructor must stay in the same field order.
 */
package telnonia.com.cn.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.android.agoo.common.Config;

/**
 * 岗位
 */
public class PostLevelBean implements Parcelable {

    public String id;
    public String sortId;
    public String sortName;
    public String sortName_En;

    public int iOrder;
    public int iGrade;
    public String supCode;
    public String supSortName;
    /**
     * isCheck, isClick, supName and supSupName are never written to the Parcel, so after a round
     * trip they come back as false or null.
     */
    public boolean isCheck;
    public boolean isClick;
    public String supName;
    public String supSupName;
    public List<PostLevelBean> child;
    public List<PostLevelBean> grandson;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PostLevelBean)) {
            return false;
        }
        PostLevelBean hotSearchBean = (PostLevelBean) obj;
        // Two beans with the same non-null sortId, for example "A", are equal even when their
        // names or children differ.
        if (sortId != null && sortId.equals(hotSearchBean.sortId)) {
            return true;
        }
        // If sortId is null or the sortIds differ, the check falls back to Object identity, so a
        // bean with a null sortId equals only itself.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal sortIds give equal hashes, and every bean with a null sortId
        // hashes to 0.
        return sortId == null ? 0 : sortId.hashCode();
    }

    /**
     * 返回0即可
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 写实体类的数据，在这里声明每一个需要序列化的变量
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, iOrder, sortId, sortName, sortName_En, iGrade, supCode, supSortName,
        // grandson, child; the Parcel constructor reads back in exactly this order.
        dest.writeString(this.id);
        dest.writeInt(this.iOrder);
        dest.writeString(this.sortId);
        dest.writeString(this.sortName);
        dest.writeString(this.sortName_En);

        dest.writeInt(this.iGrade);
        dest.writeString(this.supCode);
        dest.writeString(this.supSortName);
        dest.writeList(this.grandson);
        dest.writeList(this.child);
    }

    public PostLevelBean() {
    }

    protected PostLevelBean(Parcel in) {
        this.id = in.readString();
        this.iOrder = in.readInt();
        this.sortId = in.readString();
        this.sortName = in.readString();
        this.sortName_En = in.readString();

        this.iGrade = in.readInt();
        this.supCode = in.readString();
        this.supSortName = in.readString();
        // Parcel.readList appends into the list it is given, so a fresh list is created before
        // each read.
        this.grandson = new ArrayList<PostLevelBean>();
        in.readList(this.grandson, Config.class.getClassLoader());
        this.child = new ArrayList<PostLevelBean>();
        in.readList(this.child, Config.class.getClassLoader());
    }

    public static final Parcelable.Creator<PostLevelBean> CREATOR = new Parcelable.Creator<PostLevelBean>() {
        /**
         * 这里从Parcel容器中读取刚才写入的各个数据，注意顺序需要一样
         */
        @Override
        public PostLevelBean createFromParcel(Parcel source) {
            return new PostLevelBean(source);
        }

        @Override
        public PostLevelBean[] newArray(int size) {
            return new PostLevelBean[size];
        }
    };
}
