package glide.component;

import android.widget.ImageView;

import com.koushikdutta.ion.future.ImageViewFuture;

/**
 * An interface for declaring that an object can load an image into an {@link ImageView}
 */
public interface ImageLoader
{
	/**
	 * @return A request that loads an image into the given {@link ImageView}
	 */
	ImageViewFuture load (ImageView v);
}
