package boost;

import base.BaseActivity;

/**
 * The common base of the boost screens (battery, CPU cooler, RAM), each of which loads and shows
 * its own interstitials.
 */
public class BaseAdActivity extends BaseActivity {
}
