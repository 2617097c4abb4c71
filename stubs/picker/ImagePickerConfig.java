// Stand-in for the image-picker library the DIY editor uses (its classes under the names the editor imports; no registry serves it):
// the picker's settings, handed to its activities as the intent extra "ImagePickerConfig".
package picker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import imagepicker.PickedImage;

public class ImagePickerConfig implements Parcelable {
    public static final String EXTRA_CONFIG = "ImagePickerConfig";
    public static final String EXTRA_IMAGES = "ImagePickerImages";

    /** Picked images carry file paths (true) or content URIs (false). */
    public static boolean useFileMode;

    public boolean transitionEnabled;
    public boolean multiSelect;
    public boolean showCamera;
    public boolean showFolders;
    public int maxCount = Integer.MAX_VALUE;
    public String title;
    public String folderTitle;
    public String doneText;
    public String noImagesText;
    public PickerMode mode = PickerMode.DEFAULT;
    public boolean showCounter;
    public boolean returnOnSelect;
    public ArrayList<PickedImage> selectedImages = new ArrayList<>();
    public String toolbarColor;
    public int requestCode;

    public ImagePickerConfig() {
    }

    protected ImagePickerConfig(Parcel in) {
        transitionEnabled = in.readByte() != 0;
        multiSelect = in.readByte() != 0;
        showCamera = in.readByte() != 0;
        showFolders = in.readByte() != 0;
        maxCount = in.readInt();
        title = in.readString();
        folderTitle = in.readString();
        doneText = in.readString();
        noImagesText = in.readString();
        mode = PickerMode.values()[in.readInt()];
        showCounter = in.readByte() != 0;
        returnOnSelect = in.readByte() != 0;
        selectedImages = in.createTypedArrayList(PickedImage.CREATOR);
        toolbarColor = in.readString();
        requestCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (transitionEnabled ? 1 : 0));
        dest.writeByte((byte) (multiSelect ? 1 : 0));
        dest.writeByte((byte) (showCamera ? 1 : 0));
        dest.writeByte((byte) (showFolders ? 1 : 0));
        dest.writeInt(maxCount);
        dest.writeString(title);
        dest.writeString(folderTitle);
        dest.writeString(doneText);
        dest.writeString(noImagesText);
        dest.writeInt(mode.ordinal());
        dest.writeByte((byte) (showCounter ? 1 : 0));
        dest.writeByte((byte) (returnOnSelect ? 1 : 0));
        dest.writeTypedList(selectedImages);
        dest.writeString(toolbarColor);
        dest.writeInt(requestCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImagePickerConfig> CREATOR = new Creator<ImagePickerConfig>() {
        @Override
        public ImagePickerConfig createFromParcel(Parcel in) {
            return new ImagePickerConfig(in);
        }

        @Override
        public ImagePickerConfig[] newArray(int size) {
            return new ImagePickerConfig[size];
        }
    };
}
