// Stand-in for AndEngine's IBitmapTextureAtlasSource (org.andengine.opengl.texture.atlas.bitmap.source),
// not on any registry here: a texture atlas source that yields a Bitmap.
package org.andengine.opengl.texture.atlas.bitmap.source;

import org.andengine.opengl.texture.atlas.ITextureAtlasSource;

public interface IBitmapTextureAtlasSource extends ITextureAtlasSource {
}
