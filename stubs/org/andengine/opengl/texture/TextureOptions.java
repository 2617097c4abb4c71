// Stand-in for AndEngine's TextureOptions (org.andengine.opengl.texture), not on any registry here:
// the filtering and wrapping settings of a texture; the app only hands them on to a texture atlas.
package org.andengine.opengl.texture;

public class TextureOptions {
}
