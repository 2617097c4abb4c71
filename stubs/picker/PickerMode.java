// Stand-in for the image-picker library the DIY editor uses (its classes under the names the editor imports; no registry serves it):
// what the picker offers: images from the gallery (DEFAULT) or the camera only.
package picker;

public enum PickerMode {DEFAULT, CAMERA_ONLY}
