package texturebitmap;

import atlas.AtlasTexture;

import atlassource.AtlasSource;

import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

import texturing.TextureRegistry;
import texturing.TextureSettings;

public class RgbaBitmapTexture extends AtlasTexture<AtlasSource> {
	public final BitmapTextureFormat format;

	public RgbaBitmapTexture(final TextureRegistry pTextureSource, final int pWidth, final int pHeight, final TextureSettings pTextureOptions) throws IllegalArgumentException {
		// The format is always RGBA_8888. The stored field matches the pixel format passed to
		// super.
		super( pTextureSource, pWidth, pHeight, BitmapTextureFormat.RGBA_8888.getPixelFormat(), pTextureOptions, null);
		this.format = BitmapTextureFormat.RGBA_8888;
	}
}
