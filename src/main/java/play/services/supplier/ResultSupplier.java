package play.services.supplier;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * An interface for supplying a value.
 */
@KeepForSdk
public interface ResultSupplier<T> {

  /**
   * Returns the value expected from the supplier.
   */
  @KeepForSdk
  T get();
}
