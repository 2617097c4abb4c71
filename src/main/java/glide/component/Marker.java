package glide.component;

/**
 * Marker interface.
 */
public interface Marker<B>
{

}
