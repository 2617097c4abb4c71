// Stand-in for AndEngine's TextureManager (org.andengine.opengl.texture), not on any registry here:
// the engine's registry of loaded textures; the app only hands it on to a texture atlas.
package org.andengine.opengl.texture;

public class TextureManager {
}
