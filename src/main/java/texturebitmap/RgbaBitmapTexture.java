/*
 * An AndEngine texture atlas of bitmap sources whose pixel format is always RGBA_8888. The same
 * format is passed to the atlas constructor and kept in format, so the two cannot disagree.
 */
package texturebitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.TextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class RgbaBitmapTexture extends TextureAtlas<IBitmapTextureAtlasSource> {
	public final BitmapTextureFormat format;

	public RgbaBitmapTexture(final TextureManager pTextureSource, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) throws IllegalArgumentException {
		// The final null leaves the atlas without a state listener.
		super( pTextureSource, pWidth, pHeight, BitmapTextureFormat.RGBA_8888.getPixelFormat(), pTextureOptions, null);
		this.format = BitmapTextureFormat.RGBA_8888;
	}
}
