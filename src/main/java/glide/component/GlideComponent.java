package glide.component;

/**
 * A component that can be sized and can load an image into an image view.
 */
public interface GlideComponent<A extends GlideComponent<?>>
		extends Sizable, ImageLoader
{}
