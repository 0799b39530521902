/*
 * Holds the two category lists of the category reply, and a Parcelable category type so that one
 * category can travel in an Intent or Bundle. The list setters keep both lists non-null.
 */
package uni.UNIDF2211E.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The category list of the maker's server: the male and the female categories. A Java bean,
 * since the callers use both {@code item.name} and {@code item.getName()} on a category.
 */
public class CategoryListBean {

    /**
     * Both lists start empty, so a reply without one still reads as an empty list.
     */
    private List<MaleBean> male = new ArrayList<>();
    private List<MaleBean> female = new ArrayList<>();

    public List<MaleBean> getMale() {
        return male;
    }

    public void setMale(List<MaleBean> male) {
        // Null becomes a fresh empty list, so getMale never returns null after a set.
        this.male = male == null ? new ArrayList<>() : male;
    }

    public List<MaleBean> getFemale() {
        return female;
    }

    public void setFemale(List<MaleBean> female) {
        this.female = female == null ? new ArrayList<>() : female;
    }

    /** One category (of either gender): its name and how many books it has. */
    public static class MaleBean implements Parcelable {

        public String name;
        public int count;

        public MaleBean() {
        }

        public MaleBean(String name, int count) {
            this.name = name;
            this.count = count;
        }

        /**
         * Reads in the order writeToParcel writes, name then count; changing one side alone mixes
         * up the fields.
         */
        protected MaleBean(Parcel in) {
            name = in.readString();
            count = in.readInt();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are inside.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(count);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild instances, one at a time or as an array.
         */
        public static final Creator<MaleBean> CREATOR = new Creator<MaleBean>() {
            @Override
            public MaleBean createFromParcel(Parcel in) {
                return new MaleBean(in);
            }

            @Override
            public MaleBean[] newArray(int size) {
                return new MaleBean[size];
            }
        };
    }
}
