// Stand-in for AndEngine's TextureAtlas (org.andengine.opengl.texture.atlas), not on any registry here.
// AndEngine, a whole game engine with its OpenGL renderer, is not rebuilt: this keeps the size, pixel
// format, options and listener that a texture atlas is made with, and uploads nothing.
package org.andengine.opengl.texture.atlas;

import org.andengine.opengl.texture.PixelFormat;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

public class TextureAtlas<T extends ITextureAtlasSource> {

    public interface ITextureAtlasStateListener<T extends ITextureAtlasSource> {
    }

    protected final TextureManager textureManager;
    protected final int width;
    protected final int height;
    protected final PixelFormat pixelFormat;
    protected final TextureOptions textureOptions;
    protected final ITextureAtlasStateListener<T> stateListener;

    public TextureAtlas(TextureManager textureManager, int width, int height, PixelFormat pixelFormat,
                        TextureOptions textureOptions, ITextureAtlasStateListener<T> stateListener) {
        this.textureManager = textureManager;
        this.width = width;
        this.height = height;
        this.pixelFormat = pixelFormat;
        this.textureOptions = textureOptions;
        this.stateListener = stateListener;
    }
}
