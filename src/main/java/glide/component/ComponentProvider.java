package glide.component;

/**
 * An {@link ImageLoader} that can also provide a {@link GlideComponent}.
 */
public interface ComponentProvider extends ImageLoader
{
	/**
	 * @return The component offered by this provider
	 */
	GlideComponent<? extends GlideComponent<?>> getComponent();
}
