package glide.component;

/**
 * An interface that allows the width and height of an input image to be set or modified
 */
public interface Sizable<I extends Sizable<?>>
{
	/**
	 * Set the width of the image to be displayed (or retrieved)
	 *
	 * @param width The width of the image
	 *
	 * @return This object, with the width modified
	 */
	I setWidth (int width);
	
	/**
	 * Set the height of the image to be displayed (or retrieved)
	 *
	 * @param height The height of the image
	 *
	 * @return This object, with the height modified
	 */
	I setHeight (int height);
}
