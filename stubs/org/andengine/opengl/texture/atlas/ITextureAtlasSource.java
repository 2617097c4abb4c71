// Stand-in for AndEngine's ITextureAtlasSource (org.andengine.opengl.texture.atlas), not on any
// registry here: a source of pixels placed into a texture atlas.
package org.andengine.opengl.texture.atlas;

public interface ITextureAtlasSource {
}
